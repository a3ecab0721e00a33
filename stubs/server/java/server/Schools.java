package server;

/** The replacement backend's endpoints for school list, detail, ranking, score lines, enrollment plans, admission chance, employment, batch lines. */
class Schools {
    static void routes(StubServer s) {
    }
}
