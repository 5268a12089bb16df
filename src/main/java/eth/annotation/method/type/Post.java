/*
 * Marks a method as a POST request, read at runtime.
 */
package eth.annotation.method.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime for reflection on methods; value is the path after the base URL and may be left
 * out when a @Url parameter gives the address.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {

    /**
     * The empty default is what marks the path as left out.
     */
    String value() default "";
}
