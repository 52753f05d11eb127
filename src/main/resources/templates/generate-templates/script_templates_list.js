/*
 * 列表页面脚本（${duol_begin}devUiList.title${duol_end}）：在列表页面的最后执行，可使用页面的变量与函数，
 * 如 root_path、findListUrl、getQueryParams()、refreshList()、openPages()。
 */
$(function () {
});
