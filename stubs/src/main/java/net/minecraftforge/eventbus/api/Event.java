// Stand-in for Forge's Event: base of every event, with cancel flag and result.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }

    /** Per event class: whether it or a superclass carries @Cancelable. */
    private static final ClassValue<Boolean> CANCELABLE = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                if (c.isAnnotationPresent(Cancelable.class)) {
                    return true;
                }
            }
            return false;
        }
    };

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    /** True when this class or one of its superclasses carries @Cancelable. */
    public boolean isCancelable() {
        return CANCELABLE.get(getClass());
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
