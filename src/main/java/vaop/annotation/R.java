package vaop.annotation;

public final class R {
}
