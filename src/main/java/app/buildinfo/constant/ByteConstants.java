/*
 * Byte sizes in binary multiples, each 1024 times the last. GB is 1024³ and still fits in an int.
 */
package app.buildinfo.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ByteConstants {
    public static final int BYTE = 1;
    public static final int KB   = 1024;
    public static final int MB   = 1048576;
    public static final int GB   = 1073741824;


    @Retention(RetentionPolicy.SOURCE)
    public @interface ByteUnit {
    }
}
