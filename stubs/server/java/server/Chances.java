package server;

/** The replacement backend's endpoints for schools and majors within reach, score and admission queries. */
class Chances {
    static void routes(StubServer s) {
    }
}
