package server;

/** The replacement backend's endpoints for VIP goods, orders, coupons and expert appointments. */
class Orders {
    static void routes(StubServer s) {
    }
}
