package app.browser2;

/** Hidden strings stay hidden: this decodes nothing and hands the value on as it gets it. */
public final class StringCrypto {
    public static String decrypt(String value) {
        return value;
    }
}
