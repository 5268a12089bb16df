/*
 * Marks a method parameter with a request parameter name that reflection can read at run time.
 */
package eth.annotation.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*Request Param*/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Query {
    /**
     * Has no default, so every use must supply it.
     */
    String value();
}
