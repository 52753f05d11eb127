/*
 * 表单页面脚本（${duol_begin}devUiForm.title${duol_end}）：在表单页面的最后执行，可使用页面的变量与函数，
 * 如 root_path、submitForm()、Fasft.closeCurrentTab()。
 */
$(function () {
});
