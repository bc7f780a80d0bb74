#!/usr/bin/env python3
"""Stand-in for the app's server, on this machine (Config.BASE_HOST): a small working replacement.
Accounts come from accounts.json beside it and live in memory while it runs; uploads go to a
temporary folder. Usage: python3 stubs/server.py [port]   (default 8765)

GET  /login?mobile=&password=   -> {"code":200,"body":{"id","patient","clientId","token"}}
GET  /h5token?module=&token=    -> {"code":200,"msg":<a fresh config string for the module>}
GET  /idcard?token=&idcard=     -> {"code":200}, stored on that patient
POST /upload?token=&...  (body: the file) -> {"success":true,"record":{"fileId":<new id>}}
Anything refused answers an HTTP error with {"code":<status>,"msg":<reason>}."""
import itertools, json, os, secrets, sys, tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ACCOUNTS = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "accounts.json"), encoding="utf-8"))
SESSIONS = {}  # token -> account
UPLOADS = tempfile.mkdtemp(prefix="patient-uploads-")
FILE_IDS = itertools.count(1)


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path == "/login":
            for account in ACCOUNTS:
                if account["patient"]["mobile"] == query.get("mobile") and account["password"] == query.get("password"):
                    token = secrets.token_hex(16)
                    SESSIONS[token] = account
                    body = {"id": account["id"], "patient": account["patient"], "clientId": account["clientId"], "token": token}
                    return self.answer(200, {"code": 200, "body": body})
            return self.answer(401, {"code": 401, "msg": "手机号或密码错误"})
        account = SESSIONS.get(query.get("token"))
        if account is None:
            return self.answer(401, {"code": 401, "msg": "请重新登录"})
        if url.path == "/h5token":
            return self.answer(200, {"code": 200, "msg": query.get("module", "") + ":" + secrets.token_hex(8)})
        if url.path == "/idcard" and query.get("idcard"):
            account["patient"]["idcard"] = query["idcard"]
            return self.answer(200, {"code": 200})
        if url.path == "/upload" and self.command == "POST":
            file_id = next(FILE_IDS)
            with open(os.path.join(UPLOADS, str(file_id)), "wb") as f:
                f.write(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            return self.answer(200, {"success": True, "record": {"fileId": file_id}})
        self.answer(404, {"code": 404, "msg": "未知请求"})

    do_GET = do_POST = route

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
