// Stand-in for the corporation's back-end: one service of the replacement server (a serviceId or a page).
package stubserver;

public interface Service {
    Reply handle(Req r, StubServer s) throws Exception;
}
