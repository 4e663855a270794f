/*
 * Editing commands and change reports for the RichEditor view (com.norvirex.android.view).
 * The view calls RE.* through evaluateJavascript; changes go back through the
 * RichEditorBridge interface it registers.
 */
var RE = {};

RE.editor = document.getElementById('editor');

RE.notifyChange = function() {
    if (window.RichEditorBridge) {
        RichEditorBridge.onContentChanged(RE.editor.innerHTML, RE.editor.innerText || '');
    }
};

RE.notifyState = function() {
    var items = [];
    var commands = ['bold', 'italic', 'subscript', 'superscript', 'strikeThrough', 'underline',
                    'insertOrderedList', 'insertUnorderedList', 'justifyCenter', 'justifyFull',
                    'justifyLeft', 'justifyRight'];
    var names = ['BOLD', 'ITALIC', 'SUBSCRIPT', 'SUPERSCRIPT', 'STRIKETHROUGH', 'UNDERLINE',
                 'ORDEREDLIST', 'UNORDEREDLIST', 'JUSTIFYCENTER', 'JUSTIFYFULL',
                 'JUSTIFYLEFT', 'JUSTIFYRIGHT'];
    for (var i = 0; i < commands.length; i++) {
        try {
            if (document.queryCommandState(commands[i])) {
                items.push(names[i]);
            }
        } catch (e) {}
    }
    try {
        var block = document.queryCommandValue('formatBlock');
        if (block && /^h[1-6]$/i.test(block)) {
            items.push(block.toUpperCase());
        } else if (block && /^blockquote$/i.test(block)) {
            items.push('BLOCKQUOTE');
        }
    } catch (e) {}
    if (window.RichEditorBridge) {
        RichEditorBridge.onStateChanged(RE.editor.innerText || '', items.join(','));
    }
};

RE.editor.addEventListener('input', RE.notifyChange);
RE.editor.addEventListener('keyup', RE.notifyState);
RE.editor.addEventListener('click', RE.notifyState);
RE.editor.addEventListener('touchend', RE.notifyState);

RE.setHtml = function(contents) {
    RE.editor.innerHTML = contents;
    RE.notifyChange();
};

RE.getHtml = function() {
    return RE.editor.innerHTML;
};

RE.setPlaceholder = function(placeholder) {
    RE.editor.setAttribute('placeholder', placeholder);
};

RE.setPadding = function(left, top, right, bottom) {
    RE.editor.style.paddingLeft = left;
    RE.editor.style.paddingTop = top;
    RE.editor.style.paddingRight = right;
    RE.editor.style.paddingBottom = bottom;
};

RE.setHeight = function(size) {
    RE.editor.style.minHeight = size;
};

RE.setInputEnabled = function(enabled) {
    RE.editor.contentEditable = String(enabled);
};

RE.exec = function(command, value) {
    RE.editor.focus();
    document.execCommand(command, false, value === undefined ? null : value);
    RE.notifyChange();
    RE.notifyState();
};

RE.setTextColor = function(color) {
    RE.exec('styleWithCSS', true);
    RE.exec('foreColor', color);
    RE.exec('styleWithCSS', false);
};

RE.setTextBackgroundColor = function(color) {
    RE.exec('styleWithCSS', true);
    RE.exec('hiliteColor', color);
    RE.exec('styleWithCSS', false);
};

RE.setHeading = function(level) {
    RE.exec('formatBlock', '<h' + level + '>');
};

RE.setBlockquote = function() {
    RE.exec('formatBlock', '<blockquote>');
};

RE.insertHtml = function(html) {
    RE.exec('insertHTML', html);
};

RE.escape = function(text) {
    var div = document.createElement('div');
    div.appendChild(document.createTextNode(text));
    return div.innerHTML.replace(/"/g, '&quot;');
};

RE.insertImage = function(url, alt) {
    RE.insertHtml('<img src="' + RE.escape(url) + '" alt="' + RE.escape(alt) + '" /><br />');
};

RE.insertLink = function(url, title) {
    RE.insertHtml('<a href="' + RE.escape(url) + '">' + RE.escape(title) + '</a>');
};

RE.insertTodo = function() {
    RE.insertHtml('<input type="checkbox" onclick="this.checked ? this.setAttribute(\'checked\', \'checked\') : this.removeAttribute(\'checked\'); RE.notifyChange();" />&nbsp;');
};

RE.focus = function() {
    RE.editor.focus();
};
