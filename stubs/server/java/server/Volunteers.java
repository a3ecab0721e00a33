package server;

/** The replacement backend's endpoints for volunteer tables: manual, recommended and saved. */
class Volunteers {
    static void routes(StubServer s) {
    }
}
