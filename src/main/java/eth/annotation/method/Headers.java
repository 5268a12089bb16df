/*
 * Runtime method annotation listing a method's request headers.
 */
package eth.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fixed request headers of a method, each given as a {@link Map} of name and value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Headers {

    /**
     * Each Map entry is one header; the array lets a method declare several.
     */
    Map[] value();
}
