# Stand-in routes (not the real back end): education centre trees, searches, manuals, videos and pages.
import json

from standin import JSON, data, lang, localize, result, route

HOSTS = ("app.carrier.example", "mobileapp.example", "my3app.operator-mo.example", "app.example")
TREES = {"faq": ("catContent", "questions"), "pManual": ("catContent",), "video": ("catContent", "video")}
SEARCH = {"faq": ("qlist", "question"), "pManual": ("pManual", "model"), "video": ("video", "desc")}


def leaves(nodes, keys):
    return [leaf for n in nodes for leaf in leaves(n[keys[0]], keys[1:])] if keys else nodes


def iphone_do(req):
    kind, _, name = req.get("function").partition("_")
    name = name[:-len("AllTree")] if name.endswith("AllTree") else ""
    if name not in TREES or kind not in ("get", "search"):
        return 404, JSON, json.dumps(result(-404, "unknown function"))
    tree = localize(data("education")[name], lang(req))
    if kind == "get":
        return {"list": tree}
    field, text = SEARCH[name]
    words = req.get("kwords").lower()
    return {field: [e for e in leaves(tree, TREES[name]) if words in e[text].lower()]}


for host in HOSTS:
    route(host, "POST", "/api/iPhone/iPhone.do")(iphone_do)


def entry_at(key, url):
    return next((e for e in leaves(data("education")[key], TREES[key]) if e["url"] == url), None)


@route("app.example", "GET", "/manual/*.pdf")
def manual_pdf(req):
    entry = entry_at("pManual", "https://app.example" + req.path)
    if entry is None:
        return 404, "text/plain", "no such manual"
    stream = b"BT /F1 24 Tf 60 760 Td (%s) Tj ET" % entry["model"].encode("latin-1")
    objs = [b"<</Type/Catalog/Pages 2 0 R>>", b"<</Type/Pages/Kids[3 0 R]/Count 1>>",
            b"<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
            b"<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
            b"<</Length %d>>stream\n%s\nendstream" % (len(stream), stream)]
    out, offsets = b"%PDF-1.4\n", []
    for i, obj in enumerate(objs, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (i, obj)
    xref = b"xref\n0 6\n0000000000 65535 f \n" + b"".join(b"%010d 00000 n \n" % o for o in offsets)
    return 200, "application/pdf", out + xref + b"trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n%d\n%%%%EOF\n" % len(out)


@route("app.example", "GET", "/video/*")
def video_page(req):
    entry = entry_at("video", "https://app.example" + req.path)
    if entry is None:
        return 404, "text/plain", "no such video"
    return 200, "text/html; charset=UTF-8", "<html><body><h1>%s</h1></body></html>" % localize(entry["desc"], "en")


@route("mobile.carrier.example", "GET", "/")
@route("mobile.operator-hk.example", "GET", "/3AppStore/pages/iphoneapp/Index1.jsp")
@route("shop.carrier.example", "GET", "/Login.aspx")
def web_page(req):
    return 200, "text/html; charset=UTF-8", "<html><body><h1>%s</h1></body></html>" % data("education")["pages"][req.host]
