#!/usr/bin/env python3
"""Stand-in for the app's HTTP backend: the api/ scripts that Resourceurls names.

A small working replacement, Python 3 standard library only. It listens on 127.0.0.1, reads the
store's name, the channels and the ads from a data file, and keeps users, opt-in answers and ad
clicks in a state file, written after each change.

    python3 stubs/api_server.py --port 0 --data stubs/api_data.json --state /tmp/state.json

It prints the port when ready. Requests, as the app sends them (POSTs carry a form field postText
that holds JSON):
    POST /api/Login.php        {ID, Auth_Meth, Username, Password}  -> user ID, or 0
    POST /api/Register.php     {ID?, Name, Email, Age, Gender, Auth_Meth, Username, Password,
                                Phone_Number}                       -> user ID
    POST /api/UserProfile.php  {ID}                                 -> profile JSON, or empty
    POST /api/OptIn.php        {userid, mac[, optin]}               -> "0" when answered, else the
                                                                       store's name
    GET  /api/index.php?userid=&macaddress=                         -> channels and ads JSON
    GET  /api/index.php?adtrack=1&adID=&userid=&macaddress=         -> counts a click
    GET  /api/images/NAME                                           -> an ad's image
"""
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Backend:
    def __init__(self, data_path, state_path):
        with open(data_path) as f:
            self.data = json.load(f)
        self.data_dir = os.path.dirname(os.path.abspath(data_path))
        self.state_path = state_path
        self.lock = threading.Lock()
        self.state = {"users": [], "optins": [], "clicks": {}}
        if state_path and os.path.exists(state_path) and os.path.getsize(state_path) > 0:
            with open(state_path) as f:
                self.state = json.load(f)

    def save(self):
        if self.state_path:
            with open(self.state_path + ".new", "w") as f:
                json.dump(self.state, f, indent=1)
            os.replace(self.state_path + ".new", self.state_path)

    def user(self, user_id):
        for u in self.state["users"]:
            if str(u["ID"]) == str(user_id).strip():
                return u
        return None

    def login(self, post):
        if post.get("ID"):
            return self.user(post["ID"])["ID"] if self.user(post["ID"]) else 0
        for u in self.state["users"]:
            if (u["Auth_Meth"].lower() == str(post.get("Auth_Meth", "")).lower()
                    and u["Username"] == post.get("Username") and u["Password"] == post.get("Password")):
                return u["ID"]
        return 0

    def register(self, post):
        fields = ("Name", "Email", "Age", "Gender", "Auth_Meth", "Username", "Password", "Phone_Number")
        u = self.user(post["ID"]) if post.get("ID") else None
        if u is None:
            u = {"ID": max([x["ID"] for x in self.state["users"]], default=0) + 1}
            self.state["users"].append(u)
        for key in fields:
            if key == "Password" and not post.get(key) and u.get(key):
                continue
            u[key] = str(post.get(key, ""))
        self.save()
        return u["ID"]

    def profile(self, post):
        u = self.user(post.get("ID", ""))
        if u is None:
            return ""
        return json.dumps({"member_id": str(u["ID"]), "User_Name": u["Username"], "Full_Name": u["Name"],
                           "Phone_Number": u["Phone_Number"], "Age": u["Age"], "email": u["Email"],
                           "gender": u["Gender"], "auth_type": u["Auth_Meth"]})

    def optin(self, post):
        userid, mac = str(post.get("userid", "")), str(post.get("mac", ""))
        if "optin" in post:
            self.state["optins"].append({"userid": userid, "mac": mac, "optin": str(post["optin"])})
            self.save()
            return "1"
        answered = any(o["userid"] == userid and o["mac"] == mac for o in self.state["optins"])
        return "0" if answered else self.data["store"]

    def index(self, query, host):
        if query.get("adtrack") == "1":
            clicks = self.state["clicks"]
            clicks[query["adID"]] = clicks.get(query["adID"], 0) + 1
            self.save()
            return str(clicks[query["adID"]])
        ads = [{"id": ad["id"], "image": "http://%s/api/images/%s" % (host, ad["image"])} for ad in self.data["ads"]]
        return json.dumps({"channels": self.data["channels"], "ads": ads})


def handler(backend):
    posts = {"/api/Login.php": backend.login, "/api/Register.php": backend.register,
             "/api/UserProfile.php": backend.profile, "/api/OptIn.php": backend.optin}

    class Handler(BaseHTTPRequestHandler):
        def answer(self, body, content_type="text/html"):
            if isinstance(body, str):
                body = body.encode()
            self.send_response(200)
            self.send_header("Content-Type", content_type)
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_POST(self):
            path = urlparse(self.path).path
            if path not in posts:
                return self.send_error(404)
            form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
            post = json.loads(form.get("postText", ["{}"])[0])
            with backend.lock:
                self.answer(str(posts[path](post)))

        def do_GET(self):
            url = urlparse(self.path)
            images = [ad["image"] for ad in backend.data["ads"]]
            if url.path == "/api/index.php":
                query = {k: v[0] for k, v in parse_qs(url.query).items()}
                with backend.lock:
                    return self.answer(backend.index(query, self.headers["Host"]))
            if url.path.startswith("/api/images/") and os.path.basename(url.path) in images:
                with open(os.path.join(backend.data_dir, os.path.basename(url.path)), "rb") as f:
                    return self.answer(f.read(), "image/png")
            self.send_error(404)

    return Handler


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=0, help="0 for a free one")
    parser.add_argument("--data", default=os.path.join(HERE, "api_data.json"))
    parser.add_argument("--state", default=os.path.join(HERE, "api_state.json"))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), handler(Backend(args.data, args.state)))
    print(server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
