/* Stand-in for prototype-1.6.0.2.js, NOT the Prototype library: only what the unbilled-usage chart page calls,
   $(id) and document.observe('dom:loaded', fn). */
function $(id) {
  return typeof id == 'string' ? document.getElementById(id) : id;
}
document.observe = function (name, fn) {
  if (name != 'dom:loaded') return;
  if (document.readyState == 'loading') document.addEventListener('DOMContentLoaded', fn);
  else fn();
};
