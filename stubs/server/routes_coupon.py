# Stand-in routes (not the real back end): e-coupons, redemption, supreme treatments and their pages.
import html

from standin import account_data, data, lang, localize, page, result, route


@route("app.example", "POST", "/api/CouponList", session=True)
def coupon_list(req):
    coupons = account_data("coupon", req.number)["coupons"]
    return result(0, coupon=[{k: v for k, v in c.items() if k != "pin"} for c in localize(coupons, lang(req))])


@route("app.example", "POST", "/api/CouponUse", session=True)
def coupon_use(req):
    c = next((c for c in account_data("coupon", req.number)["coupons"] if c["id"] == req.get("couponid")), None)
    if c is None:
        return result(-2, "no such coupon")
    if c["type"] != 1 or c["redeemed"] == "true":
        return result(-3, "coupon cannot be redeemed")
    if req.get("pin") != c["pin"]:
        return result(-4, "wrong PIN")
    c["redeemed"] = "true"
    return result(0)


@route("app.example", "POST", "/api/SupremeTreatmentList")
def supreme_treatment_list(req):
    member = data("coupon")["members"].get(req.get("mobileno"))
    if member is None:
        return result(-2, "not a supreme member")
    lg = lang(req)
    treatments = [{"id": t["id"], "title": t["title"], "url": t["url"] + "?lang=" + req.get("lang")}
                  for t in localize(data("coupon")["treatments"], lg)]
    return result(0, supreme=member, supreme_treatment=treatments)


@route("www.carrier.example", "GET", "/supreme/*")
def treatment_page(req):
    t = next((t for t in data("coupon")["treatments"] if t["url"].endswith(req.path)), None)
    if t is None:
        return 404, "text/plain", "not found"
    t = localize(t, lang(req))
    return page(t["title"], "<p>%s</p>" % html.escape(t["page"]))


@route("www.carrier.example", "GET", "/benefit/promotion/*")
def promotion_page(req):
    p = data("coupon")["promotion_pages"].get(req.path.rsplit("/", 1)[1])
    if p is None:
        return 404, "text/plain", "not found"
    lg = lang(req)
    offers = localize(data("offers")[p["offers"]], lg)
    return page(localize(p["title"], lg), "".join("<h2>%s</h2><p>%s</p>" % (html.escape(o["title"]), html.escape(o["content"]))
                                                  for o in offers))


@route("iphone.carrier.example", "GET", "/tariff")
def tariff_page(req):
    t = data("coupon")["tariffs"].get(req.get("type"))
    if t is None:
        return 404, "text/plain", "not found"
    t = localize(t, lang(req))
    return page(t["title"], "<p>%s</p>" % html.escape(t["body"]))
