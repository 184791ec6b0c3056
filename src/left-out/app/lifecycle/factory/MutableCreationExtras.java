package app.lifecycle.factory;

/**
 * [CreationExtras] implementation that starts with a copy of the given extras.
 */
public final class MutableCreationExtras extends CreationExtras {
    /**
     * The int argument is ignored. The extras start as a copy of DefaultCreationExtras.INSTANCE.
     */
    public MutableCreationExtras(int i) {
        this(DefaultCreationExtras.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        this.map.putAll(initialExtras.map);
    }
}
