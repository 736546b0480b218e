package coil.base;

public final class R {
    private R() {
    }

    public static final class id {
        public static int coil_request_manager = 2131296544;

        /**
         * Private constructor keeps this static-only id holder from being instantiated.
         */
        private id() {
        }
    }
}
