/*
 * Holds a name and content pair for the result page, both empty strings by default. getType always
 * returns INFO.
 */
package lxtx.im.model.setting;

/** A labelled value of the submitted verification. */
public class AuthenticateInfo extends AuthenticateResult {
    private String name = "";
    private String content = "";

    @Override
    public ResultType getType() {
        return ResultType.INFO;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the value as given; a null is kept as null and is not replaced by an empty string.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
