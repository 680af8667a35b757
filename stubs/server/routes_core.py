# Stand-in routes (not the real back end): banners, app version, tokens, login and logout.
import uuid

from standin import SALTS, SESSIONS, data, md5, png, result, route


@route("app.example", "GET", "/api/BannerListNew")
def banner_list(req):
    b = data("app")["banners"]
    return result(0, top=b["top"], popup=b["popup"])


@route("*", "GET", "/img/*.png")
def image(req):
    return 200, "image/png", png(req.path)


@route("app.example", "GET", "/api/GetAppVersion")
def app_version(req):
    v = data("app")["version"].get(req.get("deviceType"))
    if v is None:
        return result(-2, "unknown deviceType")
    return result(0, **v)


@route("app.example", "POST", "/api/SetToken")
def set_token(req):
    if not req.get("type"):
        return result(-2, "type required")
    t = data("tokens")[req.get("token")] = {"type": req.get("type"), "lang": req.get("lang")}
    return result(0, token=req.get("token"), **t)


@route("app-api.example", "POST", "/api/login")
def login(req):
    number, password = req.get("username"), req.get("password")
    if req.get("cs") != md5(SALTS[req.host] + number + password):
        return result(-1, "bad checksum")
    acct = data("accounts").get(number) or data("core").get(number)
    if acct is None or acct["password"] != password:
        return result(-99, "Invalid mobile number or password")
    if acct.get("barred"):
        return result(-2, acct["barred"])
    sid = uuid.uuid4().hex
    SESSIONS[sid] = number
    return result(0, sessionid=sid, issupreme=acct["supreme"], clientcode=acct["clientcode"])


@route("app-api.example", "POST", "/api/logout")
def logout(req):
    return result(0) if SESSIONS.pop(req.get("sessionid"), None) else result(-1, "not logged in")
