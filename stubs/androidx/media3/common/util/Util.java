/*
 * Stand-in for media3's Util (androidx.media3.common.util.Util): the small helpers the media code
 * calls.
 */
package androidx.media3.common.util;

public final class Util {

    private Util() {
    }

    /** Lowercase hexadecimal text of the bytes, two digits a byte. */
    public static String toHexString(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            result.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return result.toString();
    }

    /** Milliseconds to microseconds; C.TIME_UNSET and Long.MIN_VALUE pass through. */
    public static long msToUs(long timeMs) {
        return timeMs == Long.MIN_VALUE + 1 || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }

    /** The value, raised to min and then lowered to max. */
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** UTF-8 text of the bytes. */
    public static String fromUtf8Bytes(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** value * multiplier / divisor without overflow, rounded as roundingMode says. */
    public static long scaleLargeValue(long value, long multiplier, long divisor, java.math.RoundingMode roundingMode) {
        return new java.math.BigDecimal(java.math.BigInteger.valueOf(value).multiply(java.math.BigInteger.valueOf(multiplier)))
                .divide(java.math.BigDecimal.valueOf(divisor), 0, roundingMode).longValueExact();
    }

    private static final java.util.regex.Pattern XS_DATE_TIME = java.util.regex.Pattern.compile(
            "(\\d{4})-(\\d\\d)-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)([.,](\\d+))?([Zz]|([+-])(\\d\\d):?(\\d\\d))?");

    /** Milliseconds since the epoch of an xs:dateTime; without a zone it is taken as UTC. */
    public static long parseXsDateTime(String value) throws androidx.media3.common.ParserException {
        java.util.regex.Matcher matcher = XS_DATE_TIME.matcher(value);
        if (!matcher.matches()) {
            throw androidx.media3.common.ParserException.createForMalformedContainer("Invalid date/time format: " + value, null);
        }
        long timeMs = java.time.LocalDateTime.of(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)), Integer.parseInt(matcher.group(5)),
                Integer.parseInt(matcher.group(6))).toEpochSecond(java.time.ZoneOffset.UTC) * 1000;
        if (matcher.group(8) != null) {
            timeMs += new java.math.BigDecimal("0." + matcher.group(8)).movePointRight(3).longValue();
        }
        if (matcher.group(10) != null) {
            long offsetMinutes = Integer.parseInt(matcher.group(11)) * 60L + Integer.parseInt(matcher.group(12));
            timeMs -= ("-".equals(matcher.group(10)) ? -offsetMinutes : offsetMinutes) * 60000;
        }
        return timeMs;
    }
}
