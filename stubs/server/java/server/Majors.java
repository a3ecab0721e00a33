package server;

/** The replacement backend's endpoints for major list, detail, ranking, score lines, enrollment plans, employment. */
class Majors {
    static void routes(StubServer s) {
    }
}
