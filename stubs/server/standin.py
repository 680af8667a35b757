#!/usr/bin/env python3
"""Stand-in server: NOT the real back end. It answers, on 127.0.0.1, for every host the app names (../hosts)
so tests and local runs work without the real servers: ports 80 and 443 (TLS, standin.pem), and 12800 and 7002
(http) for the fixed-address services. State lives in data/*.json, loaded once and changed in memory only.
Each area registers its endpoints in routes_<area>.py with @route(host, method, path); a path ending in
"?function=NAME" takes only the requests whose `function` parameter is NAME (the iPhone.do services)."""
import copy, fnmatch, glob, hashlib, html, importlib, json, os, ssl, struct, sys, threading, traceback, zlib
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


def pdf(lines):
    esc = lambda s: s.encode("ascii", "ignore").decode().strip().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    text = "BT /F1 12 Tf 16 TL 50 800 Td " + " ".join("(%s) '" % esc(l) for l in lines) + " ET"
    objs = ["<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", "<</Length %d>>stream\n%s\nendstream" % (len(text), text)]
    out, offsets = b"%PDF-1.4\n", []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (i, o.encode("ascii"))
    xref = b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1) + b"".join(b"%010d 00000 n \n" % o for o in offsets)
    return out + xref + b"trailer\n<</Size %d/Root 1 0 R>>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, len(out))


def page(title, body=""):
    return 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
                                            "<body><h1>%s</h1>%s</body></html>" % (html.escape(title), html.escape(title), body))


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
