/*
 * A small working replacement for the push poll (statistics) server and the push report server, on
 * the https listener of LocalServer (host localhost). It keeps what is posted (LocalServer.received)
 * and answers as the push engine's servers do: the statistics post gets a PollReponse document, the
 * feedback post "appfeedback:OK" and the app-info post "appinfo:OK" when their Lenovo ID ticket
 * (lpsst) is live, an error text otherwise.
 */
package com.lenovo.gamesdk.stubs;

final class PushServer {

    private static final String HOST = "localhost";

    private PushServer() {
    }

    static void register(LocalServer server) {
        server.route(HOST, "/pushservice/poll", request -> LocalServer.Reply.text("text/xml;charset=UTF-8",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PollReponse received=\"" + request.body.length() + "\"/>"));
        server.route(HOST, "/pushservice/2.0/appfeedback", request -> answer(request, "appfeedback:OK"));
        server.route(HOST, "/pushservice/2.0/appinfo", request -> answer(request, "appinfo:OK"));
    }

    private static LocalServer.Reply answer(LocalServer.Request request, String ok) {
        boolean signedIn = LenovoIdService.accountOf(request.form.get("lpsst")) != null;
        return LocalServer.Reply.text("text/plain;charset=UTF-8", signedIn ? ok : "ERROR:lpsst");
    }
}
