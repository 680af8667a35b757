"""Stand-in routes for my profile, call forwarding and waiting, roaming services and their web pages (not the real back end)."""
from standin import account_data, data, lang, localize, page, result, route

API = "app-api.example"
FORWARDS = ("All", "Busy", "NoAnswer", "NoResponse")


def state(req):
    return account_data("services", req.number)


def is4g(req):
    return req.account["clientcode"] == "H4"


@route(API, "POST", "/api/ChangePassword", session=True)
def change_password(req):
    if req.get("password") != req.account["password"]:
        return result(-5, "The old password is incorrect.")
    if len(req.get("newpassword")) < 4:
        return result(-2, "The new password is too short.")
    req.account["password"] = req.get("newpassword")
    return result(0)


@route(API, "POST", "/api/SubmitManagePromotionalMedia", session=True)
def promotional_media(req):
    option, email = req.get("option"), req.get("email")
    if "@" not in email or not set(option) <= set("12345") or len(set(option)) != len(option):
        return result(-2, "invalid email or option")
    state(req)["promo"] = {"email": email, "option": option}
    return result(0)


@route(API, "POST", "/api/GetDataUsagealert", session=True)
def get_alert(req):
    if req.get("mobileno") != req.number:
        return result(-2, "mobileno does not match the session")
    return result(0, **state(req)["alert"])


@route(API, "POST", "/api/SetDataUsagealert", session=True)
def set_alert(req):
    if req.get("mobileno") != req.number:
        return result(-2, "mobileno does not match the session")
    try:
        levels = {k: float(req.get(k)) for k in ("level", "level2")}
    except ValueError:
        return result(-2, "level must be a number")
    state(req)["alert"] = levels
    return result(0)


def forward(kind):
    def set_forward(req):
        if is4g(req):
            return result(-3, "4G plans set call forwarding on the handset")
        on, md = req.get("enable") == "1", req.get("md")
        if on and not md:
            return result(-2, "md required")
        state(req)["forward"][kind] = {"on": on, "to": md if on else ""}
        return result(0)

    def status(req):
        f = state(req)["forward"][kind]
        return result(0, result=f["to"] if f["on"] else localize(data("services")["off"], lang(req)))

    route(API, "POST", "/api/cf/%sCallForward" % kind, session=True)(set_forward)
    route(API, "POST", "/api/cfstatus/Check%sCallForwardStatus" % kind, session=True)(status)


for k in FORWARDS:
    forward(k)


def switch(path, key, value):
    def set_switch(req):
        if is4g(req):
            return result(-3, "4G plans manage this service on the plan")
        on = value(req)
        if on is None:
            return result(-2, "invalid request")
        state(req)[key] = on
        return result(0)

    route(API, "POST", path, session=True)(set_switch)


enable = lambda req: {"1": True, "0": False}.get(req.get("enable"))
switch("/api/cw/CallWaiting", "call_waiting", enable)
switch("/api/roam/RoamingService", "roaming", enable)
switch("/api/roam/RoamingDataService", "data_roaming", enable)
switch("/api/roam/RoamingDayPass", "day_pass", lambda req: {"active": True, "suspend": False}.get(req.get("cm")))


def services_page(req):
    p = localize(data("services")["pages"][req.path], lang(req))
    return page(p["title"], "<p>%s</p>" % p["text"])


for path in data("services")["pages"]:
    route("www.carrier.example", "GET", path)(services_page)
