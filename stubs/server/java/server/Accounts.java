package server;

/** The replacement backend's endpoints for log-in, registration, passwords, profile, settings, feedback, about, invitation. */
class Accounts {
    static void routes(StubServer s) {
    }
}
