/*
 * Stand-in for My97 DatePicker, which no package registry serves: a small working replacement of the one call the
 * generated forms make, WdatePicker({dateFmt: 'yyyy-MM-dd HH:mm:ss'}) from an input's onfocus. It opens the
 * browser's own date (and time) picker under the input and writes the picked value in the given format
 * (yyyy, MM, dd, HH, mm, ss; default yyyy-MM-dd).
 */
(function (window, document) {
    function pad(n) {
        return (n < 10 ? '0' : '') + n;
    }

    function format(date, fmt) {
        return fmt.replace('yyyy', date.getFullYear()).replace('MM', pad(date.getMonth() + 1)).replace('dd', pad(date.getDate()))
            .replace('HH', pad(date.getHours())).replace('mm', pad(date.getMinutes())).replace('ss', pad(date.getSeconds()));
    }

    function parse(value) {
        var p = (value || '').match(/\d+/g);
        return p && p.length >= 3 ? new Date(p[0], p[1] - 1, p[2], p[3] || 0, p[4] || 0, p[5] || 0) : null;
    }

    window.WdatePicker = function (options) {
        var input = document.activeElement, fmt = (options && options.dateFmt) || 'yyyy-MM-dd';
        if (!input || input.tagName != 'INPUT' || input.readOnly) {
            return;
        }
        var withTime = fmt.indexOf('HH') > -1;
        var picker = document.createElement('input');
        picker.type = withTime ? 'datetime-local' : 'date';
        picker.step = 1;
        var current = parse(input.value);
        if (current) {
            picker.value = format(current, withTime ? 'yyyy-MM-ddTHH:mm:ss' : 'yyyy-MM-dd');
        }
        var rect = input.getBoundingClientRect();
        picker.style.cssText = 'position:absolute;z-index:99999;left:' + (rect.left + window.pageXOffset) + 'px;top:'
            + (rect.bottom + window.pageYOffset) + 'px;';
        picker.onchange = function () {
            var date = parse(picker.value);
            if (date) {
                input.value = format(date, fmt);
                if (window.jQuery) {
                    window.jQuery(input).trigger('change');
                }
            }
        };
        picker.onblur = function () {
            setTimeout(function () {
                if (picker.parentNode) {
                    picker.parentNode.removeChild(picker);
                }
            }, 200);
        };
        document.body.appendChild(picker);
        picker.focus();
    };
})(window, document);
