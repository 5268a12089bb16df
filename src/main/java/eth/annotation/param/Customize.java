/*
 * Marks a method parameter with a value that reflection can read at run time.
 */
package eth.annotation.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*自定义参数注解*/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Customize {
    /**
     * Has no default, so every use must supply it.
     */
    String value();
}
