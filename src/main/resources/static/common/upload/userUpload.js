/**
 * The UploadFile control whose p1 is "userUpload.js" (ToSetValScript loads contextPath + "/common/upload/" + p1).
 * Fills the WebUploader markup that ToFormHtml draws (#uploader, #filePicker, .filelist, .statusBar .info):
 * a picked file is uploaded at once to the page's userUpload handler (contextPath + root_path + "/userUpload",
 * e.g. /organ/account/userUpload), and the name it answers with ("/<uuid>.<ext>", or "/<uuid>" for a file without an
 * extension) goes into the control's hidden field, the input just before #uploader. Needs jQuery, layer and the page variables contextPath and root_path.
 */
(function ($) {
    var lib = contextPath + '/lib/webuploader/';
    var $uploader = $('#uploader'), $field = $uploader.prevAll('input[type=hidden]').first();
    var $info = $uploader.find('.statusBar .info'), $list = $uploader.find('.filelist');

    function init() {
        // the markup holds a copy of the pickers WebUploader once drew; it draws its own
        var label = $('#filePicker .webuploader-pick').text();
        $('#filePicker').empty().removeClass('webuploader-container').text(label);
        $('#filePicker2, #uploadBtn').remove();
        $uploader.find('.statusBar .progress').remove();
        $uploader.find('.statusBar').show();
        $info.text($field.val() ? '已上传：' + $field.val() : '未上传');

        var uploader = WebUploader.create({
            server: contextPath + root_path + '/userUpload',
            pick: {id: '#filePicker', multiple: false},
            dnd: '#dndArea',
            fileVal: 'file',
            auto: true,
            duplicate: true
        });
        uploader.on('fileQueued', function (file) {
            $list.empty().append($('<li>').text(file.name + ' (' + WebUploader.formatSize(file.size) + ')'));
        });
        uploader.on('uploadProgress', function (file, percentage) {
            $info.text('上传中 ' + Math.round(percentage * 100) + '%');
        });
        uploader.on('uploadSuccess', function (file, json) {
            if (json.result == 'true' && json.data && json.data.length) {
                $field.val(json.data[0]);
                $info.text('已上传：' + json.data[0]);
            } else {
                $info.text('上传失败');
                layer.msg(json.message || '上传失败', {icon: 2});
            }
        });
        uploader.on('uploadError', function (file, reason) {
            $info.text('上传失败');
            layer.msg('上传失败：' + reason, {icon: 2});
        });
    }

    if (!$('link[href="' + lib + 'webuploader.css"]').length) {
        $('head').append('<link rel="stylesheet" href="' + lib + 'webuploader.css">');
    }
    if (window.WebUploader) {
        init();
    } else {
        $.ajax({url: lib + 'webuploader.min.js', dataType: 'script', cache: true, success: init});
    }
})(jQuery);
