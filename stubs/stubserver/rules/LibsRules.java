/*
 * Stand-in server rules for the app update check: the newest stored version for the
 * client type the app sends (ctype), with the address of its package on this server. With the
 * setting stub.update true (the start passes STUB_UPDATE on), the versions of appupdates are
 * offered too.
 */
package stubserver.rules;

import com.google.gson.JsonObject;

import stubserver.StubServer;

public class LibsRules implements StubServer.Rules {

    @Override
    public void register(StubServer server) {
        if (Boolean.getBoolean("stub.update")) server.store.list("appversions").addAll(server.store.list("appupdates"));
        server.rule("settingversioneapi", (req, store) -> {
            JsonObject newest = null;
            for (JsonObject v : store.findAll("appversions", "ctype", req.param("ctype"))) {
                if (newest == null || Integer.parseInt(v.get("sversion").getAsString()) > Integer.parseInt(newest.get("sversion").getAsString())) {
                    newest = v;
                }
            }
            if (newest == null) throw new StubServer.Fail("0001", "没有该类型的版本");
            JsonObject out = new JsonObject();
            out.addProperty("sversion", newest.get("sversion").getAsString());
            out.addProperty("force", newest.get("force").getAsString());
            out.addProperty("log", newest.get("log").getAsString());
            out.addProperty("url", "http://127.0.0.1:" + server.port() + "/" + newest.get("file").getAsString());
            return out;
        });
    }
}
