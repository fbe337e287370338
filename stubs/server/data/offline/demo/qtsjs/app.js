document.addEventListener('DOMContentLoaded', function () { document.getElementById('app').textContent += ' v1'; });
