/*
 * Marks a method parameter with a path variable name that reflection can read at run time.
 */
package eth.annotation.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
请求路径中的变量注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Path {
    /**
     * Has no default, so every use must supply it.
     */
    String value();
}
