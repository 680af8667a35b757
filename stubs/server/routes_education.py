# Stand-in routes (not the real back end): education centre trees, searches, manuals, videos and pages.
import json

from standin import JSON, data, lang, localize, page, pdf, result, route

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
    return 200, "application/pdf", pdf([entry["model"]])


@route("app.example", "GET", "/video/*")
def video_page(req):
    entry = entry_at("video", "https://app.example" + req.path)
    if entry is None:
        return 404, "text/plain", "no such video"
    return page(localize(entry["desc"], "en"))


@route("mobile.carrier.example", "GET", "/")
@route("mobile.operator-hk.example", "GET", "/3AppStore/pages/iphoneapp/Index1.jsp")
@route("shop.carrier.example", "GET", "/Login.aspx")
def web_page(req):
    return page(data("education")["pages"][req.host])
