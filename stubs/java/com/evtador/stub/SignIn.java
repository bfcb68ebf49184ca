/*
 * Stand-in server, sign-in: checks the user name and password against the seeded users and opens
 * a session whose token the later requests carry.
 */
package com.evtador.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

class SignIn implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.on("Evtador_ConnectRestServices.svc/Connect_Login/json", request -> {
            JsonObject given = request.body.has("request") ? request.body.getAsJsonObject("request") : request.body;
            String userName = given.has("UserName") ? given.get("UserName").getAsString() : "";
            String password = given.has("Password") ? given.get("Password").getAsString() : "";
            for (JsonElement element : server.seed.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("UserName").getAsString().equalsIgnoreCase(userName) && user.get("Password").getAsString().equals(password)) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    server.sessions.put(token, user);
                    JsonObject reply = user.deepCopy();
                    reply.remove("Password");
                    JsonObject tokan = new JsonObject();
                    tokan.addProperty("access_token", token);
                    tokan.addProperty("token_type", "bearer");
                    tokan.addProperty("expires_in", "86400");
                    tokan.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                    reply.add("logintokan", tokan);
                    return reply;
                }
            }
            throw new StubServer.Fail("Invalid user name or password");
        });
    }
}
