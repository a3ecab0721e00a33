package server;

/** The replacement backend's endpoints for banners, news and favourites. */
class Home {
    static void routes(StubServer s) {
    }
}
