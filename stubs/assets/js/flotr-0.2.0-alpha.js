/* Stand-in for flotr-0.2.0-alpha.js, NOT the Flotr library: Flotr.draw(el, series, options) draws each series as a
   plain line (or as points where the series asks for them) on a canvas, with the x tick labels, options.colors and
   the y axis max and tickFormatter of the options. */
var Flotr = {
  draw: function (el, series, o) {
    var w = el.clientWidth || 300, h = el.clientHeight || 150, c = document.createElement('canvas');
    c.width = w; c.height = h; el.innerHTML = ''; el.appendChild(c);
    var g = c.getContext('2d'), L = 40, B = 16, ya = o.yaxis || {}, ticks = (o.xaxis || {}).ticks || [];
    series = series.map(function (s) { return s.data ? s : {data: s}; });
    var xmax = 1, ymax = ya.max || 0;
    series.forEach(function (s) { s.data.forEach(function (p) { xmax = Math.max(xmax, p[0]); if (!ya.max) ymax = Math.max(ymax, p[1]); }); });
    ticks.forEach(function (t) { xmax = Math.max(xmax, t[0]); });
    ymax = ymax || 1;
    var X = function (x) { return L + (w - L - 8) * x / xmax; }, Y = function (y) { return h - B - (h - B - 8) * y / ymax; };
    g.strokeStyle = '#999'; g.fillStyle = '#333'; g.font = '9px sans-serif';
    g.beginPath(); g.moveTo(L, 4); g.lineTo(L, h - B); g.lineTo(w - 4, h - B); g.stroke();
    for (var k = 0; k <= 4; k++) {
      var v = Math.round(ymax * k / 4);
      g.fillText(ya.tickFormatter ? ya.tickFormatter(v) : v, 2, Y(v) + 3);
    }
    ticks.forEach(function (t) { g.fillText(t[1], X(t[0]) - 10, h - 4); });
    series.forEach(function (s, i) {
      var col = (o.colors || [])[i] || '#000';
      g.strokeStyle = col; g.fillStyle = (s.points && s.points.fillColor) || col;
      g.beginPath();
      s.data.forEach(function (p, j) {
        if (s.points && s.points.show) { g.moveTo(X(p[0]) + 3, Y(p[1])); g.arc(X(p[0]), Y(p[1]), 3, 0, 2 * Math.PI); }
        else if (j == 0) g.moveTo(X(p[0]), Y(p[1]));
        else g.lineTo(X(p[0]), Y(p[1]));
      });
      if (s.points && s.points.show) g.fill(); else g.stroke();
    });
    return c;
  }
};
