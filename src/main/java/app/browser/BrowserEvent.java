package app.browser;

/** An event sent through the EventBus to WebBrowserActivity.message. */
public final class BrowserEvent {
    public final int code;
    public final Object payload;

    public BrowserEvent(int code) {
        this(code, null);
    }

    public BrowserEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }
}
