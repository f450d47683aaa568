<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.elbelio.co.jp/cjfcc" prefix="c" %>
<f:view>
<h:form id="f">
<c:hLine id="line" width="50%"/>
<c:inputCurrency id="price" value="">
<c:regExpValidator pattern="[0-9]+"/>
</c:inputCurrency>
<h:inputText id="n" value="" converter="javax.faces.Integer"><c:comparisonValidator value="12" type="java.lang.Integer"/></h:inputText>
<h:inputTextarea id="t" value=""><c:characterTypeValidator rejectHalf="true"/></h:inputTextarea>
<h:messages/>
</h:form>
</f:view>
