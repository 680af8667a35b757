# Stand-in routes (not the real back end): offer lists and exclusive services.
from standin import data, lang, localize, result, route


@route("app-api.example", "POST", "/api/OfferList", session=True)
def offer_list(req):
    offers = data("offers").get(req.get("type"))
    if offers is None:
        return result(-2, "unknown type")
    return result(0, offer=localize(offers, lang(req)))


@route("app-api.example", "POST", "/api/ExclusiveServiceList")
def exclusive_service_list(req):
    return result(0, exclusive_service=localize(data("offers")["exclusive"], lang(req)))
