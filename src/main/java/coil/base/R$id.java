package coil.base;

public final class R$id {
    public static int coil_request_manager = 2131296544;

    /**
     * Private constructor keeps this static-only id holder from being instantiated.
     */
    private R$id() {
    }
}
