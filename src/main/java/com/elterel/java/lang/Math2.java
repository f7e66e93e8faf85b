package com.elterel.java.lang;

/**
 * The Math2 class contains methods for performing standard mathematics
 * operations and provides for extensions of some of the methods contained
 * in java.lang.Math, including epsilon based double and float comparison
 * methods and modular math operations.
 */
public final class Math2 {

    /**
     * Avogadro's number.
     */
    public static final double AVOGADROS_NUMBER = 6.02214E23;

    /**
     * Default tolerance for double comparisons.
     */
    public static final double DOUBLE_EPSILON = 1e-06;

    /**
     * Default tolerance for float comparisons.
     */
    public static final float FLOAT_EPSILON = 1e-06F;

    /**
     * pi
     */
    public static final double PI = 3.141592653589793;

    /**
     * pi / 2
     */
    public static final double PI_OVER_2 = 1.5707963267948966;

    /**
     * pi / 4
     */
    public static final double PI_OVER_4 = 0.7853981633974483;

    /**
     * pi / 6
     */
    public static final double PI_OVER_6 = 0.5235987755982988;

    /**
     * 3 * pi / 2
     */
    public static final double THREE_PI_OVER_2 = 4.71238898038469;

    /**
     * 2 * pi
     */
    public static final double TWO_PI = 6.283185307179586;

    /**
     * <p>
     * Returns Math.ceil of the argument cast to an int.
     *
     * @param d a double value.
     * @return the ceiling of the argument as an int.
     */
    public static int ceilDoubleToInt(double d) {
        return (int) Math.ceil(d);
    }

    public static long ceilDoubleToLong(double d) {
        return (long) Math.ceil(d);
    }

    public static int ceilFloatToInt(float f) {
        return (int) Math.ceil(f);
    }

    public static byte clamp(byte value, byte min, byte max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    public static double clamp(double value, double min, double max) {
        // The epsilon comparison means a value within DOUBLE_EPSILON below min is returned
        // unchanged instead of clamped.
        if (compare(value, min) < 0) {
            value = min;
        } else if (compare(max, value) < 0) {
            value = max;
        }
        return value;
    }

    public static float clamp(float value, float min, float max) {
        if (compare(value, min) < 0) {
            value = min;
        } else if (compare(max, value) < 0) {
            value = max;
        }
        return value;
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    public static long clamp(long value, long min, long max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    public static short clamp(short value, short min, short max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * <p>
     * Compares the two specified double values. This method uses a small
     * epsilon value to help with some of the comparison issues of the
     * Java platform. If the two values are "essentially" equal to each other
     * a 0 is returned.
     *
     * @param d1 the first double to compare.
     * @param d2 the second double to compare.
     * @return a negative integer, zero, or a positive integer as the first
     * argument is less than, equal to, or greater than the second.
     */
    public static int compare(double d1, double d2) {
        return compare(d1, d2, DOUBLE_EPSILON);
    }

    /**
     * <p>
     * Compares the two specified double values. This method uses a small
     * epsilon value to help with some of the comparison issues of the
     * Java platform. If the two values are "essentially" equal to each other
     * a 0 is returned.
     *
     * @param d1 the first double to compare.
     * @param d2 the second double to compare.
     * @param epsilon the distance to test for when two values may be
     *        considered equal.
     * @return a negative integer, zero, or a positive integer as the first
     * argument is less than, equal to, or greater than the second.
     */
    public static int compare(double d1, double d2, double epsilon) {
        // A NaN argument fails the epsilon test and falls through to Double.compare, which ranks
        // NaN above every other value.
        if (Math.abs(d2 - d1) < epsilon) {
            return 0;
        } else {
            // Outside the tolerance, Double.compare also separates -0.0 from 0.0, though those
            // fall within epsilon and return 0 first.
            return Double.compare(d1, d2);
        }
    }

    /**
     * <p>
     * Compares the two specified float values. This method uses a small
     * epsilon value; if the two values are "essentially" equal to each other
     * a 0 is returned.
     *
     * @param f1 the first float to compare.
     * @param f2 the second float to compare.
     * @return a negative integer, zero, or a positive integer as the first
     * argument is less than, equal to, or greater than the second.
     */
    public static int compare(float f1, float f2) {
        return compare(f1, f2, FLOAT_EPSILON);
    }

    public static int compare(float f1, float f2, float epsilon) {
        if (Math.abs(f1 - f2) < epsilon) {
            return 0;
        } else {
            return Float.compare(f1, f2);
        }
    }

    public static int compareAngles(double a1, double a2) {
        // Both angles are reduced into [0, 2π) first. So 0 and 2π compare equal, and -π/2 compares
        // equal to 3π/2.
        return modCompare(a1, a2, TWO_PI);
    }

    public static int compareAngles(double a1, double a2, double epsilon) {
        return modCompare(a1, a2, TWO_PI, epsilon);
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // The squares are computed in double, so large coordinate differences do not overflow.
        return Math2.roundDoubleToInt(Math.sqrt((double) dx * dx + (double) dy * dy));
    }

    public static boolean equals(double d1, double d2) {
        if (Math.abs(d2 - d1) < DOUBLE_EPSILON) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean equals(double d1, double d2, double epsilon) {
        if (Math.abs(d2 - d1) < epsilon) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean equals(float d1, float d2) {
        if (Math.abs(d2 - d1) < FLOAT_EPSILON) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean equals(float d1, float d2, float epsilon) {
        if (Math.abs(d2 - d1) < epsilon) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * Returns Math.floor of the argument cast to an int.
     *
     * @param d a double value.
     * @return the floor of the argument as an int.
     */
    public static int floorDoubleToInt(double d) {
        return (int) Math.floor(d);
    }

    public static long floorDoubleToLong(double d) {
        return (long) Math.floor(d);
    }

    public static int floorFloatToInt(float f) {
        return (int) Math.floor(f);
    }

    /*
     * The gcd methods below implement Stein's (binary) algorithm for
     * calculating the Greatest Common Divisor.
     */
    public static int gcd(int u, int v) {
        if ((u == 0) || (v == 0)) {
            // gcd(0, v) is v and gcd(0, 0) is 0, which lcd relies on.
            return u | v;
        }

        int shift = 0;

        // Strips the shared factors of two, counting them in shift so they can be restored at the
        // end.
        while (((u | v) & 1) == 0) {
            u >>= 1;
            v >>= 1;
            shift++;
        }

        // From here on u stays odd, so each subtraction below leaves v even.
        while ((u & 1) == 0) {
            u >>= 1;
        }

        do {
            while ((v & 1) == 0) {
                v >>= 1;
            }

            if (u <= v) {
                v -= u;
            } else {
                int diff = u - v;

                u = v;
                v = diff;
            }

            // v - u is even because both are odd, so the halving drops a factor of two. Example:
            // gcd(12, 18) gives shift 1, then 6 and 9 reduce to 3, and 3 << 1 = 6.
            v >>= 1;
        } while (v != 0);

        // Signs are not normalized. The loops assume non-negative inputs, since a negative odd v
        // would never reach zero by these steps.
        return u << shift;
    }

    public static long gcd(long u, long v) {
        if ((u == 0) || (v == 0)) {
            return u | v;
        }

        int shift = 0;

        while (((u | v) & 1) == 0) {
            u >>= 1;
            v >>= 1;
            shift++;
        }

        while ((u & 1) == 0) {
            u >>= 1;
        }

        do {
            while ((v & 1) == 0) {
                v >>= 1;
            }

            if (u <= v) {
                v -= u;
            } else {
                long diff = u - v;

                u = v;
                v = diff;
            }

            v >>= 1;
        } while (v != 0);

        return u << shift;
    }

    public static boolean isEven(byte val) {
        // % keeps the sign of the dividend, so a negative odd value gives -1. Comparing with 0
        // still classifies it correctly.
        if ((val % 2) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEven(int val) {
        if ((val % 2) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEven(long val) {
        if ((val % 2) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEven(short val) {
        if ((val % 2) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOdd(byte val) {
        if ((val % 2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOdd(int val) {
        if ((val % 2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOdd(long val) {
        if ((val % 2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOdd(short val) {
        if ((val % 2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the least common multiple of u and v, or 1 if both are zero.
     */
    public static int lcd(int u, int v) {
        int gcd = gcd(u, v);

        if (gcd == 0) {
            return 1;
        } else {
            // u is divided by gcd before multiplying, which keeps the intermediate smaller.
            // Example: lcd(4, 6) = (4 / 2) * 6 = 12.
            return ((u / gcd) * v);
        }
    }

    /**
     * Returns the least common multiple of u and v, or 1 if both are zero.
     */
    public static long lcd(long u, long v) {
        long gcd = gcd(u, v);

        if (gcd == 0) {
            return 1;
        } else {
            return ((u / gcd) * v);
        }
    }

    public static double log(double base, double value) {
        return changeOfBase(value, base);
    }

    public static double log10(double value) {
        return changeOfBase(value, 10);
    }

    public static byte maxByte(byte... values) {
        // An empty argument list returns the starting sentinel, here Byte.MIN_VALUE.
        byte max = Byte.MIN_VALUE;

        for (byte val : values) {
            max = max(max, val);
        }
        return max;
    }

    public static short maxShort(short... values) {
        short max = Short.MIN_VALUE;

        for (short val : values) {
            max = max(max, val);
        }
        return max;
    }

    public static int maxInt(int... values) {
        int max = Integer.MIN_VALUE;

        for (int val : values) {
            max = max(max, val);
        }
        return max;
    }

    public static long maxLong(long... values) {
        long max = Long.MIN_VALUE;

        for (long val : values) {
            max = max(max, val);
        }
        return max;
    }

    public static float maxFloat(float... values) {
        // The float and double versions start from the most negative finite value, not negative
        // infinity. An empty call returns -Float.MAX_VALUE.
        float max = -Float.MAX_VALUE;

        for (float val : values) {
            max = max(max, val);
        }
        return max;
    }

    public static double maxDouble(double... values) {
        double max = -Double.MAX_VALUE;

        for (double val : values) {
            max = max(max, val);
        }
        return max;
    }

    public static byte minByte(byte... values) {
        byte min = Byte.MAX_VALUE;

        for (byte val : values) {
            min = min(min, val);
        }
        return min;
    }

    public static short minShort(short... values) {
        short min = Short.MAX_VALUE;

        for (short val : values) {
            min = min(min, val);
        }
        return min;
    }

    public static int minInt(int... values) {
        int min = Integer.MAX_VALUE;

        for (int val : values) {
            min = min(min, val);
        }
        return min;
    }

    public static long minLong(long... values) {
        long min = Long.MAX_VALUE;

        for (long val : values) {
            min = min(min, val);
        }
        return min;
    }

    public static float minFloat(float... values) {
        float min = Float.MAX_VALUE;

        for (float val : values) {
            min = min(min, val);
        }
        return min;
    }

    public static double minDouble(double... values) {
        double min = Double.MAX_VALUE;

        for (double val : values) {
            min = min(min, val);
        }
        return min;
    }

    /**
     *
     * @param values
     * @return a summation of all values passed in as a byte.
     */
    public static byte sum(byte... values) {
        byte sum = 0;

        for (byte val : values) {
            // The compound assignment narrows back to byte on each step, so the sum wraps
            // silently. For example, 100 + 100 gives -56.
            sum += val;
        }
        return sum;
    }

    public static short sum(short... values) {
        short sum = 0;

        for (short val : values) {
            sum += val;
        }
        return sum;
    }

    public static int sum(int... values) {
        int sum = 0;

        for (int val : values) {
            sum += val;
        }
        return sum;
    }

    public static long sum(long... values) {
        long sum = 0;

        for (long val : values) {
            sum += val;
        }
        return sum;
    }

    public static float sum(float... values) {
        float sum = 0;

        for (float val : values) {
            sum += val;
        }
        return sum;
    }

    public static double sum(double... values) {
        double sum = 0;

        for (double val : values) {
            sum += val;
        }
        return sum;
    }

    public static byte max(byte a, byte b) {
        return (a >= b) ? a : b;
    }

    public static double max(double a, double b) {
        // Within DOUBLE_EPSILON the values count as equal and a is returned, so the result can be
        // the slightly smaller of the two.
        return (compare(a, b) >= 0) ? a : b;
    }

    public static float max(float a, float b) {
        return (compare(a, b) >= 0) ? a : b;
    }

    public static int max(int a, int b) {
        return (a >= b) ? a : b;
    }

    public static long max(long a, long b) {
        return (a >= b) ? a : b;
    }

    public static short max(short a, short b) {
        return (a >= b) ? a : b;
    }

    public static byte min(byte a, byte b) {
        return (a <= b) ? a : b;
    }

    public static double min(double a, double b) {
        return (compare(a, b) <= 0) ? a : b;
    }

    public static float min(float a, float b) {
        return (compare(a, b) <= 0) ? a : b;
    }

    public static int min(int a, int b) {
        return (a <= b) ? a : b;
    }

    public static long min(long a, long b) {
        return (a <= b) ? a : b;
    }

    public static short min(short a, short b) {
        return (a <= b) ? a : b;
    }

    /**
     * <p>
     * Compares two values after reducing both with strictMod by the given
     * modulus, using the default double epsilon.
     *
     * @param n1 first parameter to compare.
     * @param n2 second parameter to compare.
     * @param mod the modulus value.
     *
     * @throws ArithmeticException If the modulus is equal to 0.0.
     */
    public static int modCompare(double n1, double n2, double mod) {
        return modCompare(n1, n2, mod, DOUBLE_EPSILON);
    }

    /**
     * <p>
     * Compares two values after reducing both with strictMod by the given
     * modulus.
     *
     * @param a1 first parameter to compare.
     * @param a2 second parameter to compare.
     * @param mod the modulus value.
     * @param epsilon threshold for comparison results.
     * @throws ArithmeticException If the modulus is equal to 0.0.
     */
    public static int modCompare(double a1, double a2, double mod, double epsilon) {
        // Reducing first makes values one modulus apart compare as 0. The sign of the result
        // follows the denominator, as strictMod defines.
        a1 = strictMod(a1, mod);
        a2 = strictMod(a2, mod);

        return compare(a1, a2, epsilon);
    }

    public static boolean modEquals(double a1, double a2, double mod,
            double epsilon) {
        a1 = strictMod(a1, mod);
        a2 = strictMod(a2, mod);

        return equals(a1, a2, epsilon);
    }

    /**
     * <p>
     * Truncates a value toward zero to the given number of decimal places.
     *
     * @param value the value to truncate.
     * @param decimalPlaces the number of desired decimal places.
     */
    public static double round(double value, int decimalPlaces) {
        // The cast to long truncates toward zero rather than rounding. For example, round(2.678,
        // 2) gives 2.67 and round(-2.678, 2) gives -2.67. Large value * factor products saturate
        // at Long.MAX_VALUE.
        double factor = (Math.pow(10, decimalPlaces));

        long temp = (long) (value * factor);

        return ((double) temp) / factor;
    }

    /**
     * <p>
     * Adds 0.5 to the argument and casts the result to int, which truncates
     * toward zero.
     *
     * @param d a double value.
     * @return the argument plus 0.5, cast to int.
     */
    public static int roundDoubleToInt(double d) {
        // Because the cast truncates toward zero, negative inputs round up. For example, -2.7
        // becomes -2.2 and then -2, and -0.7 becomes 0.
        return (int) (d + .5);
    }

    /**
     * <p>
     * Adds 0.5 to the argument and casts the result to int, which truncates
     * toward zero.
     *
     * @param f a float value.
     * @return the argument plus 0.5, cast to int.
     */
    public static int roundFloatToInt(float f) {
        return (int) (f + 0.5f);
    }

    /**
     * <p>
     * Produces a modulus whose sign is the sign of the denominator, unlike
     * the % operator whose result has the sign of the numerator. A negative
     * infinite denominator returns the negated numerator.
     *
     * @param numerator the value being reduced.
     * @param denominator the modulus the value will be kept within.
     * @return the numerator reduced by the denominator.
     * @throws ArithmeticException If the denominator is equal to 0.
     */
    public static double strictMod(double numerator, double denominator) {
        if (denominator == 0.0) {
            throw new ArithmeticException("divide by zero");
        } else if (Double.isInfinite(denominator) && (denominator < 0)) {
            // With a negative infinite modulus, % would return the numerator unchanged, so this
            // special case is handled before the sign correction.
            return -numerator;
        }

        // Java's % takes the sign of the numerator. For example, -1 % 360 is -1.
        double mod = numerator % denominator;

        if (mod != 0.0) {
            // When the signs differ, adding the denominator moves the result into the
            // denominator's sign range. For example, -1 mod 360 gives 359 and 1 mod -360 gives
            // -359.
            if (((numerator < 0) && (denominator >= 0)) ||
                    ((numerator >= 0) && (denominator < 0))) {
                return denominator + mod;
            } else {
                return mod;
            }
        } else {
            // Returning an explicit zero avoids giving back -0.0 from a negative numerator.
            return 0.0;
        }
    }

    /**
     * <p>
     * Produces a modulus whose sign is the sign of the denominator, unlike
     * the % operator whose result has the sign of the numerator. A negative
     * infinite denominator returns the negated numerator.
     *
     * @param numerator the value being reduced.
     * @param denominator the modulus the value will be kept within.
     * @return the numerator reduced by the denominator.
     * @throws ArithmeticException If the denominator is equal to 0.
     */
    public static float strictMod(float numerator, float denominator) {
        if (denominator == 0.0f) {
            throw new ArithmeticException("divide by zero");
        } else if (Float.isInfinite(denominator) && (denominator < 0)) {
            return -numerator;
        }

        float mod = numerator % denominator;

        if (mod != 0.0f) {
            if (((numerator < 0) && (denominator >= 0)) ||
                    ((numerator >= 0) && (denominator < 0))) {
                return denominator + mod;
            } else {
                return mod;
            }
        } else {
            return 0.0f;
        }
    }

    /**
     * <p>
     * Produces a modulus whose sign is the sign of the denominator, unlike
     * the % operator whose result has the sign of the numerator.
     *
     * @param numerator the value being reduced.
     * @param denominator the modulus the value will be kept within.
     * @return the numerator reduced by the denominator.
     * @throws ArithmeticException If the denominator is equal to 0.
     */
    public static int strictMod(int numerator, int denominator) {
        if (denominator == 0) {
            throw new ArithmeticException("divide by zero");
        }

        int mod = numerator % denominator;

        if (mod != 0) {
            if (((numerator < 0) && (denominator >= 0)) ||
                    ((numerator >= 0) && (denominator < 0))) {
                return denominator + mod;
            } else {
                return mod;
            }
        } else {
            return 0;
        }
    }

    /**
     * <p>
     * Produces a modulus whose sign is the sign of the denominator, unlike
     * the % operator whose result has the sign of the numerator.
     *
     * @param numerator the value being reduced.
     * @param denominator the modulus the value will be kept within.
     * @return the numerator reduced by the denominator.
     * @throws ArithmeticException If the denominator is equal to 0.
     */
    public static long strictMod(long numerator, long denominator) {
        if (denominator == 0) {
            throw new ArithmeticException("divide by zero");
        }

        long mod = numerator % denominator;

        if (mod != 0) {
            if (((numerator < 0) && (denominator >= 0)) ||
                    ((numerator >= 0) && (denominator < 0))) {
                return denominator + mod;
            } else {
                return mod;
            }
        } else {
            return 0L;
        }
    }

    /**
     * Determines if the given value is within the range specified, using
     * DOUBLE_EPSILON as the comparison tolerance.
     *
     * @param value The value to check.
     * @param lowerBound The bound on the lower end of the value.
     * @param upperBound The bound on the upper end of the value.
     * @param lowerBoundInclusive whether the lower bound is inclusive.
     * @param upperBoundInclusive whether the upper bound is inclusive.
     * @return true if the value is within the range, false otherwise.
     */
    public static boolean valueBetween(double value,
            double lowerBound, double upperBound,
            boolean lowerBoundInclusive, boolean upperBoundInclusive) {
        return valueBetween(value, lowerBound, upperBound, lowerBoundInclusive,
                upperBoundInclusive, DOUBLE_EPSILON);
    }

    /**
     * Determines if the given value is within the range specified. Values
     * within roundoffError of a bound are treated as equal to it.
     *
     * @param value The value to check.
     * @param lowerBound The bound on the lower end of the value.
     * @param upperBound The bound on the upper end of the value.
     * @param lowerBoundInclusive whether the lower bound is inclusive.
     * @param upperBoundInclusive whether the upper bound is inclusive.
     * @param roundoffError The acceptable roundoff error to compare the lower
     * and upper bound to the value
     * @return true if the value is within the range, false otherwise.
     */
    public static boolean valueBetween(double value,
            double lowerBound, double upperBound,
            boolean lowerBoundInclusive, boolean upperBoundInclusive,
            double roundoffError) {
        // lowerTest is <= 0 when the value is at or above the lower bound, within the tolerance.
        // The exclusive form rejects values within roundoffError of a bound.
        int lowerTest = compare(lowerBound, value, roundoffError);
        int upperTest = compare(value, upperBound, roundoffError);

        boolean inLower = lowerBoundInclusive ? (lowerTest <= 0) : lowerTest < 0;
        boolean inUpper = upperBoundInclusive ? (upperTest <= 0) : upperTest < 0;

        if (inLower && inUpper) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determines if the given value is within the range specified, using
     * FLOAT_EPSILON as the comparison tolerance.
     *
     * @param value The value to check.
     * @param lowerBound The bound on the lower end of the value.
     * @param upperBound The bound on the upper end of the value.
     * @param lowerBoundInclusive whether the lower bound is inclusive.
     * @param upperBoundInclusive whether the upper bound is inclusive.
     * @return true if the value is within the range, false otherwise.
     */
    public static boolean valueBetween(float value,
            float lowerBound, float upperBound,
            boolean lowerBoundInclusive, boolean upperBoundInclusive) {
        return valueBetween(value, lowerBound, upperBound, lowerBoundInclusive,
                upperBoundInclusive, FLOAT_EPSILON);
    }

    /**
     * Determines if the given value is within the range specified. Values
     * within roundoffError of a bound are treated as equal to it.
     *
     * @param value The value to check.
     * @param lowerBound The bound on the lower end of the value.
     * @param upperBound The bound on the upper end of the value.
     * @param lowerBoundInclusive whether the lower bound is inclusive.
     * @param upperBoundInclusive whether the upper bound is inclusive.
     * @param roundoffError The acceptable roundoff error to compare the lower
     * and upper bound to the value
     * @return true if the value is within the range, false otherwise.
     */
    public static boolean valueBetween(float value,
            float lowerBound, float upperBound,
            boolean lowerBoundInclusive, boolean upperBoundInclusive,
            double roundoffError) {
        // The float arguments widen to double here, so the comparison uses the double overload
        // with roundoffError as the tolerance.
        int lowerTest = compare(lowerBound, value, roundoffError);
        int upperTest = compare(value, upperBound, roundoffError);

        boolean inLower = lowerBoundInclusive ? (lowerTest <= 0) : lowerTest < 0;
        boolean inUpper = upperBoundInclusive ? (upperTest <= 0) : upperTest < 0;

        if (inLower && inUpper) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean xor(boolean b1, boolean b2) {
        return b1 ^ b2;
    }

    private static double changeOfBase(double value, double destBase) {
        // A base of 1 divides by zero, giving infinity or NaN. A non-positive value gives NaN or
        // negative infinity.
        return Math.log(value) / Math.log(destBase);
    }

    private Math2() {
    }
}
