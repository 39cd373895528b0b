/*
 * Time spans in milliseconds as ints. DAY_IN_MILLIS is 24 × 3600000 = 86400000, well under the int
 * limit. The unit annotation is kept in source only.
 */
package app.buildinfo.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MillisConstants {
    public static final int MILLISECOND      = 1;
    public static final int SECOND_IN_MILLIS = 1000;
    public static final int MINUTE_IN_MILLIS = 60000;
    public static final int HOUR_IN_MILLIS   = 3600000;
    public static final int DAY_IN_MILLIS    = 86400000;


    @Retention(RetentionPolicy.SOURCE)
    public @interface MillisUnit {
    }


}
