/*
 * Runtime-retained method annotation with one optional string value that reflection can read at
 * runtime.
 */
package eth.annotation.method.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Get {

    String value() default "";
}
