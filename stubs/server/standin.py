#!/usr/bin/env python3
"""Stand-in server: NOT the real back end. It answers, on 127.0.0.1, for every host the app names (../hosts)
so tests and local runs work without the real servers: ports 80 and 443 (TLS, standin.pem), and 12800 and 7002
(http) for the fixed-address services. State lives in data/*.json, loaded once and changed in memory only.
Each area registers its endpoints in routes_<area>.py with @route(host, method, path); a path ending in
"?function=NAME" takes only the requests whose `function` parameter is NAME (the iPhone.do services)."""
import copy, fnmatch, glob, hashlib, importlib, json, os, ssl, struct, sys, threading, traceback, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
SALTS = {"app-api.example": "YOUR_SECRET_SALT", "app.example": "SECRET_SALT_PLACEHOLDER"}
JSON = "application/json; charset=UTF-8"
ROUTES = {}
SESSIONS = {}
LOCK = threading.RLock()
_DATA = {}


def route(host, method, path, session=False):
    def add(fn):
        ROUTES[(host, method, path)] = (fn, session)
        return fn
    return add


def md5(s):
    return hashlib.md5(s.encode("utf-8")).hexdigest()


def data(name):
    with LOCK:
        if name not in _DATA:
            f = os.path.join(HERE, "data", name + ".json")
            _DATA[name] = json.load(open(f, encoding="utf-8")) if os.path.exists(f) else {}
        return _DATA[name]


def account_data(name, number):
    d = data(name)
    with LOCK:
        if number not in d:
            d[number] = copy.deepcopy(d.get("default", {}))
        return d[number]


def lang(req):
    v = req.get("lang").lower()
    return "zh" if v.startswith("zh") or v == "chi" else "en"


def localize(obj, lg):
    if isinstance(obj, dict):
        return obj[lg] if set(obj) == {"en", "zh"} else {k: localize(v, lg) for k, v in obj.items()}
    if isinstance(obj, list):
        return [localize(v, lg) for v in obj]
    return obj


def result(code, msg="", /, **fields):
    return {"resultcode": code, "msg": msg, **fields}


def session_number(req):
    sid, salt = req.get("sessionid"), SALTS.get(req.host)
    if sid in SESSIONS and salt and req.get("cs") == md5(salt + sid):
        return SESSIONS[sid]
    return None


def png(name, w=320, h=100):
    rgb = hashlib.md5(name.encode()).digest()[:3]
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    raw = (b"\0" + rgb * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def parse(text):
    try:
        return dict(parse_qsl(text, keep_blank_values=True, errors="strict"))
    except UnicodeDecodeError:
        return dict(parse_qsl(text, keep_blank_values=True, encoding="latin-1"))


class Request:
    def __init__(self, h, method):
        url = urlsplit(h.path)
        self.headers, self.method, self.path = h.headers, method, url.path
        self.host = (h.headers.get("Host") or "127.0.0.1").rsplit(":", 1)[0].lower()
        self.body = h.rfile.read(int(h.headers.get("Content-Length") or 0))
        self.query = parse(url.query)
        form = "form-urlencoded" in (h.headers.get("Content-Type") or "")
        self.form = parse(self.body.decode("latin-1")) if form else {}
        self.params = dict(self.query, **self.form)
        self.number = self.account = None

    def get(self, name, default=""):
        return self.params.get(name, default)


def find(host, method, path):
    for h in (host, "*"):
        if (h, method, path) in ROUTES:
            return ROUTES[(h, method, path)]
    for (h, m, p), hit in ROUTES.items():
        if h in (host, "*") and m == method and fnmatch.fnmatchcase(path, p):
            return hit
    return None, False


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    disable_nagle_algorithm = True

    def serve(self, method):
        req = Request(self, method)
        fn, needs_session = find(req.host, method, req.path + "?function=" + req.get("function"))
        if fn is None:
            fn, needs_session = find(req.host, method, req.path)
        number = session_number(req) if needs_session else None
        try:
            if fn is None:
                out = 404, JSON, json.dumps(result(-404, "no route"))
            elif needs_session and number is None:
                out = result(-1, "session expired")
            else:
                req.number, req.account = number, data("accounts").get(number)
                with LOCK:
                    out = fn(req)
        except Exception:
            traceback.print_exc()
            out = 500, JSON, json.dumps(result(-500, "stand-in error"))
        if isinstance(out, dict):
            out = 200, JSON, json.dumps(out, ensure_ascii=False)
        status, ctype, body = out
        body = body.encode("utf-8") if isinstance(body, str) else body
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.serve("GET")

    def do_POST(self):
        self.serve("POST")

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (getattr(self, "headers", None) and self.headers.get("Host"), fmt % args))


class Server(ThreadingHTTPServer):
    request_queue_size = 64


def listen(ip, port, tls):
    srv = Server((ip, port), Handler)
    if tls:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(HERE, "standin.pem"))
        srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    threading.Thread(target=srv.serve_forever, daemon=True).start()


if __name__ == "__main__":
    sys.dont_write_bytecode = True
    sys.modules["standin"] = sys.modules[__name__]
    for f in sorted(glob.glob(os.path.join(HERE, "routes_*.py"))):
        importlib.import_module(os.path.basename(f)[:-3])
    for port, tls in ((80, False), (443, True), (12800, False), (7002, False)):
        listen(sys.argv[1] if len(sys.argv) > 1 else "127.0.0.1", port, tls)
    sys.stderr.write("stand-in server up: %d routes\n" % len(ROUTES))
    threading.Event().wait()
