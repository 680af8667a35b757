# Stand-in routes (not the real back end): account details.
from standin import account_data, route, result


@route("app-api.example", "POST", "/api/GetAccountDetail", session=True)
def account_detail(req):
    return result(0, **account_data("account", req.number))
