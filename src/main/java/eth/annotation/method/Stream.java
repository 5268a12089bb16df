/*
 * Runtime-retained method annotation that holds one boolean flag, which is true when the flag is
 * omitted.
 */
package eth.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Stream {

    boolean value() default true;
}
