/*
 * Marks a method parameter with an optional value that reflection can read at run time.
 */
package eth.annotation.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
文件
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface File {
    /**
     * May be omitted, in which case the declared default is returned.
     */
    String value() default "";
}
