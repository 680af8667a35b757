# Stand-in routes (not the real back end): contact list, iChat URL, promotion enquiries, map banner.
from standin import data, lang, localize, page, result, route


@route("app.example", "POST", "/api/iPhone/iPhone.do?function=get_contactList")
def contact_list(req):
    return localize(data("contact")["contacts"], lang(req))


@route("app.example", "GET", "/api/GetIchatURL")
def ichat_url(req):
    return result(0, url="https://app.example/ichat/chat.html?lang=" + lang(req))


@route("app.example", "GET", "/ichat/chat.html")
def ichat_page(req):
    chat = localize(data("contact")["ichat"], lang(req))
    return page(chat["title"], "<p>%s</p>" % chat["greeting"])


@route("app.example", "POST", "/api/SetPormotionContactUs")
def promotion_contact(req):
    enquiry = {k: req.get(k).strip() for k in ("customerName", "telNum", "email", "offerId")}
    if not all(enquiry.values()):
        return result(-2, "customerName, telNum, email and offerId required")
    if not any(o.get("id") == enquiry["offerId"] for v in data("offers").values() for o in v):
        return result(-3, "unknown offer")
    data("contact")["enquiries"].append(enquiry)
    return result(0)


@route("*", "GET", "/api/BannerList")
def banner_html(req):
    return 200, "text/html; charset=UTF-8", '<a href="%(url)s"><img src="%(image)s" width="100%%"></a>' % data("contact")["banner"]
