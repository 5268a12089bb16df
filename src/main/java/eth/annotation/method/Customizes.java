/*
 * Runtime method annotation carrying key-value Map entries that are kept on the client side.
 */
package eth.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fixed custom parameters of a method, e.g. {@code @Customizes(@Map(key = "json", value = "false"))};
 * interceptors and converters read them, they are not sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Customizes {

    /**
     * Entries are given as an array, e.g. two Maps for two keys.
     */
    Map[] value();
}
