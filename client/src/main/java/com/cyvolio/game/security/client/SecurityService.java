package com.cyvolio.game.security.client;

import com.cyvolio.game.api.DataBean;
import com.cyvolio.game.api.DataList;
import com.cyvolio.game.api.Result;
import com.cyvolio.game.api.protocol.http.HttpStatusException;
import com.cyvolio.game.module.client.http.HttpJsonClient;
import com.cyvolio.game.module.client.http.HttpJsonMessage;
import com.cyvolio.game.security.client.bean.Buss;
import com.cyvolio.game.security.client.bean.BussRule;
import com.cyvolio.game.security.client.bean.FilterIp;
import com.cyvolio.game.security.client.bean.FilterUser;
import com.cyvolio.game.security.client.bean.Purview;
import com.cyvolio.game.security.client.bean.RecordObj;
import com.cyvolio.game.security.client.bean.Rule;
import com.cyvolio.game.security.client.bean.WhiteIp;
import com.cyvolio.game.security.client.bean.WhiteUser;
import com.cyvolio.game.util.TypeConvertUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 风控Java客户端。
 */
public class SecurityService
{
	
	/**
	 * Every call is a POST through this one client, to a path under its host, port and context.
	 * The getters read through to it.
	 */
	private HttpJsonClient httpJsonClient;
	
	public SecurityService(String host, int port, int timeout, String context){
		this.httpJsonClient = new HttpJsonClient(host, port, timeout, context);
	}
	
	/**
	 * @return the host
	 */
	public String getHost(){
		return this.httpJsonClient.getHost();
	}

	/**
	 * @return the port
	 */
	public int getPort(){
		return this.httpJsonClient.getPort();
	}

	/**
	 * @return the timeout
	 */
	public int getTimeout(){
		return this.httpJsonClient.getTimeout();
	}

	/**
	 * @return the context
	 */
	public String getContext(){
		return this.httpJsonClient.getContext();
	}
	
	/**
	 * 风控接口:策略项添加。
	 * @param bussRule	策略项信息：策略编号、业务编号、规则编号、状态等，详见{@link BussRule}。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addBussRule(BussRule bussRule) throws IOException, HttpStatusException{
		// Add, update, delete, list, isExist and view share one path per entity. The action query
		// parameter selects the operation.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/bussrule?action=add", bussRule.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:策略项修改。
	 * @param bussRule	策略项信息：策略编号、业务编号、规则编号、状态等，详见{@link BussRule}。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result updateBussRule(BussRule bussRule) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/bussrule?action=update", bussRule.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:策略项删除。
	 * @param id 策略项编号。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deleteBussRule(String id) throws IOException, HttpStatusException{
		// Single-key body. toMap gives a mutable map, so other methods add keys to it.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/bussrule?action=delete", toMap("id", id));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:策略项列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数。
	 * @param bussno 业务编号。空字符串：查询所有。
	 * @param ruleno 规则编号。空字符串：查询所有。
	 * @return {@link DataList}&lt;{@link BussRule}&gt;<br>
	 * 	错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。<br>
	 * 	总个数(total)：上述条件下的记录总个数。<br>
	 * 	数据(data)：一个列表集合，元素{@link BussRule}：策略编号、业务编号、规则编号和状态，详见{@link BussRule}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<BussRule> bussRuleList(boolean isPage, int page, int perPage, String bussno, String ruleno) throws IOException, HttpStatusException{
		// page and perPage are sent even when isPage is false. The server is documented to ignore
		// them then.
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("bussno", bussno);
		params.put("ruleno", ruleno);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/bussrule?action=list", params);
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataList<BussRule> bean = new DataList<BussRule>();
		bean.setResult(createResult(response));
		// A missing total leaves the DataList total at its default and is not an error.
		Object object = response.get("total");
		if(object != null){
			bean.setTotal(TypeConvertUtil.convertInt(object));
		}
		// data must be a JSON array of objects. A missing array leaves the data unset. An element
		// that is not a map throws ClassCastException in the loop.
		List<Map<String,Object>> data = (List<Map<String, Object>>)response.get("data");
		if(data != null){
			List<BussRule> bussRules = new ArrayList<BussRule>(data.size());
			for (Map<String, Object> map : data) {
				BussRule r = new BussRule();
				r.set(map);
				bussRules.add(r);
			}
			bean.setData(bussRules);
		}
		return bean;
	}
	
	/**
	 * 风控接口:策略项查看。
	 * @param id 策略编号。
	 * @return 详见{@link BussRule}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<BussRule> viewBussRule(String id) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/bussrule?action=view", toMap("id",id));
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<BussRule> bean = new DataBean<BussRule>();
		bean.setResult(createResult(response));
		// On failure data is usually absent. The result is always set, so check it before reading
		// the data.
		Map<String,Object> data = (Map<String, Object>)response.get("data");
		if(data != null){
			BussRule bussRule = new BussRule();
			bussRule.set(data);
			bean.setData(bussRule);
		}
		return bean;
	}
	
	/**
	 * 风控接口:业务添加。
	 * @param buss 业务信息：业务编号、业务名称、透明控制、管理状态等,详见{@link Buss}。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addBuss(Buss buss) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/buss?action=add", buss.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:业务修改。
	 * @param buss 业务信息：业务编号、业务名称、透明控制、管理状态等,详见{@link Buss}。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result updateBuss(Buss buss) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/buss?action=update", buss.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:业务删除。
	 * @param bussno 业务编号。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deleteBuss(String bussno) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/buss?action=delete", toMap("bussno", bussno));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:业务列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数。
	 * @param bussno 业务编号。空字符串：查询所有。
	 * @param bussname 业务名称。空字符串：查询所有。
	 * @param control 透明控制状态：-1表示查询所有，0表示透明控制无效，1表示透明控制有效。
	 * @param status 管理状态：-1表示查询所有，0表示管理状态无效，1表示管理状态有效。
	 * @return {@link DataList}&lt;{@link Buss}&gt;<br>
	 * 	错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。<br>
	 * 	总个数(total)：上述条件下的记录总个数。<br>
	 * 	数据(data)：一个列表集合，元素{@link Buss}：业务编号、业务名称、透明控制、管理状态等，详见{@link Buss}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<Buss> bussList(boolean isPage, int page, int perPage, String bussno, String bussname, int control, int status) throws IOException, HttpStatusException{
		// Parsed the same way as bussRuleList. control and status take -1 to match any value.
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("bussno", bussno);
		params.put("bussname", bussname);
		params.put("control", control);
		params.put("status", status);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/buss?action=list", params);
		Map<String,Object> object = httpJsonMessage.getMapEntry();
		DataList<Buss> dataList = new DataList<Buss>();
		dataList.setResult(createResult(object));
		Object total = object.get("total");
		if(total != null){
			dataList.setTotal(TypeConvertUtil.convertInt(total));
		}
		List<Map<String,Object>> data = (List<Map<String, Object>>)object.get("data");
		if(data != null){
			List<Buss> bussList = new ArrayList<Buss>(data.size());
			for (Map<String, Object> map : data) {
				Buss b = new Buss();
				b.set(map);
				bussList.add(b);
			}
			dataList.setData(bussList);
		}
		return dataList;
	}
	
	/**
	 * 风控接口:业务是否存在。
	 * @param bussno 业务编号。
	 * @return 错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。<br>
	 * 	业务编号已经存在时，操作结果返回1。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result isExistBuss(String bussno) throws IOException, HttpStatusException{
		// In the isExist calls a result of 1 means the record exists, so callers must not treat
		// every non-zero result as a failure.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/buss?action=isExist", toMap("bussno", bussno));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:业务查看。
	 * @param bussno 业务编号。
	 * @return 业务信息:详见{@link Buss}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<Buss> viewBuss(String bussno) throws IOException, HttpStatusException{
		// FilterProxy reads busskey from this response to build the signing key for a bussno.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/buss?action=view", toMap("bussno", bussno));
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<Buss> bean = new DataBean<Buss>();
		bean.setResult(createResult(response));
		Map<String,Object> data = (Map<String, Object>) response.get("data");
		if(data != null){
			Buss b = new Buss();
			b.set(data);
			bean.setData(b);
		}
		return bean;
	}
	
	/**
	 * 风控接口:基于签名(手机号、邮箱、会员id)判断是否黑用户。
	 * @param bussno 业务编号。
	 * @param username 用户名标识：手机、邮箱、会员id。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败(黑用户)；错误信息，
	 * 当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result filterBySign(String bussno, String username) throws IOException, HttpStatusException{
		// Sends only bussno and username. filter below also sends the client IP.
		Map<String,Object> params = toMap("bussno", bussno);
		params.put("username", username);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filterBySign", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		System.out.println(map);
		return createResult(map);
	}
	
	/**
	 * 风控接口:Base64编码后，基于签名(手机号、邮箱、会员id)判断是否黑用户。
	 * @param bussno 业务编号。
	 * @param username 用户名标识：手机、邮箱、会员id。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败(黑用户)；错误信息，
	 * 当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result filterBySignBase64(String bussno, String username) throws IOException, HttpStatusException{
		Map<String,Object> params = toMap("bussno", bussno);
		params.put("username", username);
		// Same path and parameters as filterBySign. Only the body encoding differs, through
		// requestByPostBase64.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPostBase64("/filterBySign", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:IP过滤项添加。
	 * @param filterIp IP过滤项信息:业务编号bussno、规则编号ruleno、结果result、IPv4/IPv6、IP内容ip等，
	 * 详见{@link FilterIp}。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addFilterIp(FilterIp filterIp) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filterip?action=add", filterIp.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:IP过滤项删除。
	 * @param id IP过滤项编号。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deleteFilterIp(String id) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filterip?action=delete", toMap("id", id));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:IP过滤项列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数。
	 * @param bussno 业务编号。空字符串：查询所有。
	 * @param ruleno 规则编号。空字符串：查询所有。
	 * @param ip IP内容。
	 * @return {@link DataList}&lt;{@link FilterIp}&gt;<br>
	 * 	错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。<br>
	 * 	总个数(total)：上述条件下的记录总个数。<br>
	 * 	数据(data)：一个列表集合，元素{@link FilterIp}：IP过滤项编号、业务编号、规则编号、结果、状态，详见{@link FilterIp}。<br>
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<FilterIp> filterIpList(boolean isPage, int page, int perPage, String bussno, String ruleno, String ip) throws IOException, HttpStatusException{
		// Parsed the same way as bussRuleList. ip is sent even when null.
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("bussno", bussno);
		params.put("ruleno", ruleno);
		params.put("ip", ip);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filterip?action=list", params);
		Map<String,Object> object = httpJsonMessage.getMapEntry();
		DataList<FilterIp> dataList = new DataList<FilterIp>();
		dataList.setResult(createResult(object));
		Object total = object.get("total");
		if(total != null){
			dataList.setTotal(TypeConvertUtil.convertInt(total));
		}
		List<Map<String,Object>> data = (List<Map<String, Object>>)object.get("data");
		if(data != null){
			List<FilterIp> filterIps = new ArrayList<FilterIp>(data.size());
			for (Map<String, Object> map : data) {
				FilterIp filerIp = new FilterIp();
				filerIp.set(map);
				filterIps.add(filerIp);
			}
			dataList.setData(filterIps);
		}
		return dataList;
	}
	
	/**
	 * 风控接口:IP过滤项是否存在。
	 * @param bussno 业务编号。
	 * @param ip IP内容(类型自动识别)。
	 * @return 错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。
	 * 	IP过滤项已经存在时，操作结果返回1。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result isExistFilterIp(String bussno, String ip) throws IOException, HttpStatusException{
		Map<String, Object> params = toMap("bussno", bussno);
		params.put("ip", ip);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filterip?action=isExist", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:IP过滤项查看。
	 * @param id IP过滤项标识。
	 * @return IP过滤项信息：业务编号、规则编号、结果、IPv4/IPv6、IP等详见{@link FilterIp}信息。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<FilterIp> viewFilterIp(String id) throws IOException, HttpStatusException{
		// Parsed like viewBussRule.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filterip?action=view", toMap("id", id));
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<FilterIp> bean = new DataBean<FilterIp>();
		bean.setResult(createResult(response));
		Map<String,Object> data = (Map<String, Object>)response.get("data");
		if(data != null){
    		FilterIp filterIp = new FilterIp();
    		filterIp.set(data);
    		bean.setData(filterIp);
		}
		return bean;
	}
	
	/**
	 * 风控接口:IP白名单添加。
	 * @param whiteIp IP白名单信息:业务编号bussno、规则编号ruleno、IPv4/IPv6、IP内容ip等，详见{@link WhiteIp}。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addWhiteIp(WhiteIp whiteIp) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteip?action=add", whiteIp.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:IP白名单删除。
	 * @param id IP白名单编号。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deleteWhiteIp(String id) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteip?action=delete", toMap("id", id));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:IP白名单列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数。
	 * @param bussno 业务编号。空字符串：查询所有。
	 * @param ruleno 规则编号。空字符串：查询所有。
	 * @param ip IP内容。
	 * @return {@link DataList}&lt;{@link WhiteIp}&gt;<br>
	 * 	错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。<br>
	 * 	总个数(total)：上述条件下的记录总个数。<br>
	 * 	数据(data)：一个列表集合，元素{@link WhiteIp}：IP白名单编号、业务编号、规则编号、结果、状态，详见{@link WhiteIp}。<br>
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<WhiteIp> whiteIpList(boolean isPage, int page, int perPage, String bussno, String ruleno, String ip) throws IOException, HttpStatusException{
		// Parsed the same way as bussRuleList.
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("bussno", bussno);
		params.put("ruleno", ruleno);
		params.put("ip", ip);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteip?action=list", params);
		Map<String,Object> object = httpJsonMessage.getMapEntry();
		DataList<WhiteIp> dataList = new DataList<WhiteIp>();
		dataList.setResult(createResult(object));
		Object total = object.get("total");
		if(total != null){
			dataList.setTotal(TypeConvertUtil.convertInt(total));
		}
		List<Map<String,Object>> data = (List<Map<String, Object>>)object.get("data");
		if(data != null){
			List<WhiteIp> whiteIps = new ArrayList<WhiteIp>(data.size());
			for (Map<String, Object> map : data) {
				WhiteIp whiteIp = new WhiteIp();
				whiteIp.set(map);
				whiteIps.add(whiteIp);
			}
			dataList.setData(whiteIps);
		}
		return dataList;
	}
	
	/**
	 * 风控接口:IP白名单是否存在。
	 * @param bussno 业务编号。
	 * @param ip IP内容(类型自动识别)。
	 * @return 错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。
	 * 	IP白名单已经存在时，操作结果返回1。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result isExistWhiteIp(String bussno, String ip) throws IOException, HttpStatusException{
		Map<String, Object> params = toMap("bussno", bussno);
		params.put("ip", ip);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteip?action=isExist", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:IP白名单查看。
	 * @param id IP白名单标识。
	 * @return IP白名单信息：业务编号、规则编号、IPv4/IPv6、IP等详见{@link WhiteIp}信息。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<WhiteIp> viewWhiteIp(String id) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteip?action=view", toMap("id", id));
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<WhiteIp> bean = new DataBean<WhiteIp>();
		bean.setResult(createResult(response));
		Map<String,Object> data = (Map<String, Object>)response.get("data");
		if(data != null){
    		WhiteIp whiteIp = new WhiteIp();
    		whiteIp.set(data);
    		bean.setData(whiteIp);
		}
		return bean;
	}
	
	/**
	 * 判断(手机号、邮箱、会员id)是否黑用户。
	 * @param bussno 业务编号。
	 * @param username 用户名标识：手机、邮箱、会员id。
	 * @param clientip IP地址。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败(黑用户)；错误信息，
	 * 当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result filter(String bussno, String username, String clientip) throws IOException, HttpStatusException{
		// username or clientip may be null. The null values are still put into the body.
		Map<String,Object> params = toMap("bussno", bussno);
		params.put("username", username);
		params.put("clientip", clientip);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filter", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:用户名过滤项添加。
	 * @param filterUser 用户名过滤项信息：业务编号bussno、规则编号ruleno、结果result、签名内容username等，
	 * 详见{@link FilterUser}。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addFilterUser(FilterUser filterUser) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filteruser?action=add", filterUser.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:用户名过滤项删除。
	 * @param id 用户名过滤项标识。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deleteFilterUser(String id) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filteruser?action=delete", toMap("id", id));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map); 
	}
	
	/**
	 * 风控接口:用户名过滤项列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数。
	 * @param bussno 业务编号。空字符串：查询所有。
	 * @param ruleno 规则编号。空字符串：查询所有。
	 * @param username 用户名标识：手机、邮箱、会员id。
	 * @return {@link DataList}&lt;{@link FilterUser}&gt;<br>
	 * 	错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。<br>
	 * 	总个数(total)：上述条件下的记录总个数。<br>
	 * 	数据(data)：一个列表集合，元素{@link FilterUser}：用户名过滤项编号、业务编号、规则编号、结果、状态，详见{@link FilterUser}。<br>
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<FilterUser> filterUserList(boolean isPage, int page, int perPage, String bussno, String ruleno, String username) throws IOException, HttpStatusException{
		// Parsed the same way as bussRuleList.
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("bussno", bussno);
		params.put("ruleno", ruleno);
		params.put("username", username);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filteruser?action=list", params);
		Map<String,Object> object = httpJsonMessage.getMapEntry();
		DataList<FilterUser> dataList = new DataList<FilterUser>();
		dataList.setResult(createResult(object));
		Object total = object.get("total");
		if(total != null){
			dataList.setTotal(TypeConvertUtil.convertInt(total));
		}
		List<Map<String,Object>> data = (List<Map<String, Object>>)object.get("data");
		if(data != null){
			List<FilterUser> filterUsers = new ArrayList<FilterUser>(data.size());
			for (Map<String, Object> map : data) {
				FilterUser filterUser = new FilterUser();
				filterUser.set(map);
				filterUsers.add(filterUser);
			}
			dataList.setData(filterUsers);
		}
		return dataList;
	}
	
	/**
	 * 风控接口:用户名过滤项是否存在。
	 * @param bussno 业务编号。
	 * @param username 用户名标识：手机、邮箱、会员id。
	 * @return 错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。
	 * 	用户名过滤项已经存在时，操作结果返回1。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result isExistFilterUser(String bussno, String username) throws IOException, HttpStatusException{
		Map<String, Object> params = toMap("bussno", bussno);
		params.put("username", username);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filteruser?action=isExist", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:用户名过滤项查看。
	 * @param id 用户名过滤项标识。
	 * @return 用户名过滤项信息：业务编号、规则编号、结果、签名内容username等详见{@link FilterUser}信息。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<FilterUser> viewFilterUser(String id) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/filteruser?action=view", toMap("id", id));
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<FilterUser> bean = new DataBean<FilterUser>();
		bean.setResult(createResult(response));
		Map<String,Object> data = (Map<String, Object>)response.get("data");
		if(data != null){
    		FilterUser filterUser = new FilterUser();
    		filterUser.set(data);
    		bean.setData(filterUser);
		}
		return bean;
	}
	
	/**
	 * 风控接口:用户名白名单添加。
	 * @param whiteUser 用户名白名单信息：业务编号bussno、规则编号ruleno、签名内容username等，
	 * 详见{@link WhiteUser}。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addWhiteUser(WhiteUser whiteUser) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteuser?action=add", whiteUser.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:用户名白名单删除。
	 * @param id 用户名白名单编号。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deleteWhiteUser(String id) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteuser?action=delete", toMap("id", id));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map); 
	}
	
	/**
	 * 风控接口:用户名白名单列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数。
	 * @param bussno 业务编号。空字符串：查询所有。
	 * @param ruleno 规则编号。空字符串：查询所有。
	 * @param username 用户名标识：手机、邮箱、会员id。空字符串：查询所有。
	 * @return {@link DataList}&lt;{@link WhiteUser}&gt;<br>
	 * 	错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。<br>
	 * 	总个数(total)：上述条件下的记录总个数。<br>
	 * 	数据(data)：一个列表集合，元素{@link WhiteUser}：用户名白名单编号、业务编号、规则编号、结果、状态，详见{@link WhiteUser}。<br>
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<WhiteUser> whiteUserList(boolean isPage, int page, int perPage, String bussno, String ruleno, String username) throws IOException, HttpStatusException{
		// Parsed the same way as bussRuleList.
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("bussno", bussno);
		params.put("ruleno", ruleno);
		params.put("username", username);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteuser?action=list", params);
		Map<String,Object> object = httpJsonMessage.getMapEntry();
		DataList<WhiteUser> dataList = new DataList<WhiteUser>();
		dataList.setResult(createResult(object));
		Object total = object.get("total");
		if(total != null){
			dataList.setTotal(TypeConvertUtil.convertInt(total));
		}
		List<Map<String,Object>> data = (List<Map<String, Object>>)object.get("data");
		if(data != null){
			List<WhiteUser> whiteUsers = new ArrayList<WhiteUser>(data.size());
			for (Map<String, Object> map : data) {
				WhiteUser whiteUser = new WhiteUser();
				whiteUser.set(map);
				whiteUsers.add(whiteUser);
			}
			dataList.setData(whiteUsers);
		}
		return dataList;
	}
	
	/**
	 * 风控接口:用户名白名单是否存在。
	 * @param bussno 业务编号。
	 * @param username 用户名标识：手机、邮箱、会员id。
	 * @return 错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。
	 * 	用户名白名单已经存在时，操作结果返回1。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result isExistWhiteUser(String bussno, String username) throws IOException, HttpStatusException{
		Map<String, Object> params = toMap("bussno", bussno);
		params.put("username", username);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteuser?action=isExist", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:用户名白名单查看。
	 * @param id 用户名白名单标识。
	 * @return 用户名白名单信息：业务编号、规则编号、结果、签名内容username等详见{@link WhiteUser}信息。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<WhiteUser> viewWhiteUser(String id) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/whiteuser?action=view", toMap("id", id));
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<WhiteUser> bean = new DataBean<WhiteUser>();
		bean.setResult(createResult(response));
		Map<String,Object> data = (Map<String, Object>)response.get("data");
		if(data != null){
    		WhiteUser whiteUser = new WhiteUser();
    		whiteUser.set(data);
    		bean.setData(whiteUser);
		}
		return bean;
	}
	
	/**
	 * 风控接口:添加接入方权限。
	 * 1.业务回调风控系统API权限
	 * 2.风控系统回调业务的URL。
	 * @param purview 包含项如下:
	 * 接入方编号appno、IP地址appip、TOKEN令牌appToken(>=8位数字或字母)、回调URL地址backurl、创建时间createTime。
	 * @return 错误码和错误信息。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addPurview(Purview purview) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/purview?action=add", purview.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:编辑接入方权限。
	 * @param purview 包含项如下:
	 * 接入方编号appno、IP地址appip、TOKEN令牌appToken(>=8位数字或字母)、回调URL地址backurl、创建时间createTime。
	 * @return 错误码和错误信息。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result updatePurview(Purview purview) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/purview?action=update", purview.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:删除接入方权限。
	 * @param appno 接入方编号。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deletePurview(String appno) throws IOException, HttpStatusException{
		// Purview is keyed by appno, not by an id as the other entities are.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/purview?action=delete", toMap("appno", appno));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map); 
	}
	
	/**
	 * 风控接口:接入方权限列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数
	 * @param appno 接入方编号。空字符串：查询所有。
	 * @param appname 接入方名称。空字符串：查询所有。
	 * @return 数据(data)：一个列表集合，元素{@link Purview}：接入方编号、接入方IP、token(令牌)等等，
	 * 详见{@link Purview}。<br>
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<Purview> purviewList(boolean isPage, int page, int perPage, String appno, String appname) throws IOException, HttpStatusException{
		// Parsed the same way as bussRuleList.
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("appno", appno);
		params.put("appname", appname);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/purview?action=list", params);
		Map<String,Object> object = httpJsonMessage.getMapEntry();
		DataList<Purview> dataList = new DataList<Purview>();
		dataList.setResult(createResult(object));
		Object total = object.get("total");
		if(total != null){
			dataList.setTotal(TypeConvertUtil.convertInt(total));
		}
		List<Map<String,Object>> data = (List<Map<String, Object>>)object.get("data");
		if(data != null){
			List<Purview> purviews = new ArrayList<Purview>(data.size());
			for (Map<String, Object> map : data) {
				Purview purview = new Purview();
				purview.set(map);
				purviews.add(purview);
			}
			dataList.setData(purviews);
		}
		return dataList;
	}
	
	/**
	 * 风控接口:接入方权限是否存在。
	 * @param appno 接入方编号。
	 * @return 错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。
	 * 	接入方权限已经存在时，操作结果返回1。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result isExistPurview(String appno) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/purview?action=isExist", toMap("appno", appno));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:接入方权限查看。
	 * @param appno 接入方权限标识。
	 * @return 其中一项如下：
	 * 接入方权限信息：接入方编号、接入方IP地址、TOKEN令牌、回调URL地址、创建时间等详见{@link Purview}信息。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<Purview> viewPurview(String appno) throws IOException, HttpStatusException{
		// Looked up by appno. Parsed like viewBussRule.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/purview?action=view", toMap("appno", appno));
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<Purview> bean = new DataBean<Purview>();
		bean.setResult(createResult(response));
		Map<String,Object> data = (Map<String, Object>)response.get("data");
		if(data != null){
			Purview purview = new Purview();
			purview.set(data);
    		bean.setData(purview);
		}
		return bean;
	}
	
	/**
	 * 风控接口:记录账号添加。设置需要记录哪些账号。
	 * 请先设置回调的业务以及权限
	 * @param recordObj 记录账号信息。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addRecordObj(RecordObj recordObj) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/recordobj?action=add", recordObj.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:记录账号删除
	 * @param recordobj 记录的对象
	 * @param recordtype 类型(1为UID,2为手机号,3为邮箱)
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deleteRecordObj(String recordobj, int recordtype) throws IOException, HttpStatusException{
		// recordobj is unique only together with recordtype, so both are sent.
		Map<String,Object> params = toMap("recordobj", recordobj);
		params.put("recordtype", recordtype);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/recordobj?action=delete", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map); 
	}
	
	/**
	 * 风控接口:记录账号列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数
	 * @param recordobj 记录的对象
	 * @param recordtype 记录类型。（0查询所有，1为UID，2为手机号，3为邮箱）
	 * @return 数据(data)：一个列表集合，元素为记录对象的字符串形式。<br>
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<String> recordObjList(boolean isPage, int page, int perPage, String recordobj, int recordtype)
			throws IOException, HttpStatusException{
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("recordobj", recordobj);
		params.put("recordtype", recordtype);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/recordobj?action=list", params);
		Map<String,Object> object = httpJsonMessage.getMapEntry();
		DataList<String> dataList = new DataList<String>();
		dataList.setResult(createResult(object));
		Object total = object.get("total");
		if(total != null){
			dataList.setTotal(TypeConvertUtil.convertInt(total));
		}
		// Elements can be any JSON value and are kept as their toString text. A null element
		// throws NullPointerException.
		List<Object> data = (List<Object>)object.get("data");
		if(data != null){
			List<String> recordObjList = new ArrayList<String>(data.size());
			for (Object recordObj : data) {
				recordObjList.add(recordObj.toString());
			}
			dataList.setData(recordObjList);
		}
		return dataList;
	}
	
	/**
	 * 风控接口:记录账号是否存在。
	 * @param recordobj 记录的对象。
	 * @param recordtype 类型(1为UID,2为手机号,3为邮箱)。
	 * @return 错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。
	 * 	记录账号已经存在时，操作结果返回1。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result isExistRecordObj(String recordobj, int recordtype) throws IOException, HttpStatusException{
		// Needs the same recordobj and recordtype pair as deleteRecordObj.
		Map<String, Object> params = toMap("recordobj", recordobj);
		params.put("recordtype", recordtype);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/recordobj?action=isExist", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:用户行为
	 * 对经过风控的接口操作返回情况进行反馈。如登录成功，登录失败等。
	 * 如果使用了对应的接口有做风控，则必需调用此接口告知风控系统操作结果
	 * @param bussno 业务编号
	 * @param username 用户标识：手机号、邮箱、会员id。
	 * @param clientip 客户端IP地址
	 * @param result 风控操作结果：1为成功，0为失败（账号异常）
	 */
	public Result report(String bussno, String username, String clientip, int result) throws IOException, HttpStatusException{
		// FilterProxy forwards its report calls here unchanged. result is sent as given, without
		// checking it is 0 or 1.
		Map<String,Object> params = toMap("bussno", bussno);
		params.put("username", username);
		params.put("clientip", clientip);
		params.put("result", result);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/report", params);
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:添加规则
	 * @param rule 规则内容及相关条件：策略编号、UID/号码、签名内容、时间（统计用户请求的时间范围）
	 * 规则内容（限制次数或者其他）等。详见{@link Rule}。
	 * @return 错误码和错误信息。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result addRule(Rule rule) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/rule?action=add", rule.toMap());
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}

	/**
	 * 风控接口:删除规则。
	 * @param ruleno 规则编号。
	 * @return 错误码和错误信息：操作结果，0表示成功，非0表示失败；错误信息，当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result deleteRule(String ruleno) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/rule?action=delete", toMap("ruleno", ruleno));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map); 
	}
	
	/**
	 * 风控接口:规则列表。
	 * @param isPage 是否分页。false:将返回全部结果，这时分页参数将无效；true:分页返回结果。
	 * @param page 当前页号。从1开始。
	 * @param perPage 每页个数
	 * @param ruleno 规则编号。空字符串：查询所有。
	 * @param rulename 规则名称。空字符串：查询所有。
	 * @return 数据(data)：一个列表集合，元素{@link Rule}详见{@link Rule}。<br>
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataList<Rule> ruleList(boolean isPage, int page, int perPage, String ruleno, String rulename) throws IOException, HttpStatusException{
		Map<String, Object> params = toMap("isPage", isPage);
		params.put("page", page);
		params.put("perPage", perPage);
		params.put("ruleno", ruleno);
		params.put("rulename", rulename);
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/rule?action=list", params);
		Map<String,Object> object = httpJsonMessage.getMapEntry();
		DataList<Rule> dataList = new DataList<Rule>();
		dataList.setResult(createResult(object));
		Object total = object.get("total");
		if(total != null){
			dataList.setTotal(TypeConvertUtil.convertInt(total));
		}
		List<Map<String,Object>> data = (List<Map<String, Object>>)object.get("data");
		if(data != null){
			List<Rule> ruleList = new ArrayList<Rule>(data.size());
			for (Map<String, Object> map : data) {
				Rule rt = new Rule();
				rt.set(map);
				ruleList.add(rt);
			}
			dataList.setData(ruleList);
		}
		return dataList;
	}

	/**
	 * 风控接口:规则是否存在。
	 * @param ruleno 规则编号。
	 * @return 错误码和错误信息：操作结果(result)，0表示成功，非0表示失败；错误信息(errinfo)，当操作失败时有效。详见{@link Result}。
	 * 	规则已经存在时，操作结果返回1。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public Result isExistRule(String ruleno) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/rule?action=isExist", toMap("ruleno", ruleno));
		Map<String,Object> map = httpJsonMessage.getMapEntry();
		return createResult(map);
	}
	
	/**
	 * 风控接口:规则查看。
	 * @param ruleno 规则标识。
	 * @return 其中一项如下：
	 * 规则:详见{@link Rule}信息。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<Rule> viewRule(String ruleno) throws IOException, HttpStatusException{
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/rule?action=view", toMap("ruleno", ruleno));
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<Rule> bean = new DataBean<Rule>();
		bean.setResult(createResult(response));
		Map<String,Object> data = (Map<String, Object>)response.get("data");
		if(data != null){
			Rule rule = new Rule();
			rule.set(data);
    		bean.setData(rule);
		}
		return bean;
	}
	
	/**
	 * 风控接口:基于对象标识(手机号、邮箱、会员id、IP)判断是否黑对象。
	 * @param params 判断相关参数:<br>
	 * 			1.通过签名(bussno -> 业务编号、用户名标识 -> username 、clientip -> IP地址)判断账号是否黑用户。<br>
	 * 			2.IP(bussno -> 业务编号、clientip -> IP地址、ruletype -> 4)判断IP是否黑IP。<br>
	 * @return
	 * 		错误码和错误信息：操作结果，0表示成功，非0表示失败(黑用户)；错误信息，
	 * 当操作失败时有效。详见{@link Result}。
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	@SuppressWarnings("unchecked")
	public DataBean<Map<String, Object>> test(Map<String, Object> params) throws IOException, HttpStatusException{
		// params are sent as given, and data comes back as the raw map without conversion.
		HttpJsonMessage httpJsonMessage = this.httpJsonClient.requestByPost("/test", params);
		Map<String,Object> response = httpJsonMessage.getMapEntry();
		DataBean<Map<String,Object>> bean = new DataBean<Map<String,Object>>();
		bean.setResult(createResult(response));
		Map<String,Object> data = (Map<String, Object>)response.get("data");
		if(data != null){
    		bean.setData(data);
		}
		return bean;
	}
	
	/**
	 * Exposes the shared client. A change to it affects every call made through this service.
	 */
	public HttpJsonClient getHttpJsonClient() {
		return httpJsonClient;
	}
	
	/**
	 * Returns a new mutable HashMap each time, so callers can add parameters to it.
	 */
	private Map<String, Object> toMap(String name, Object value){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(name, value);
		return map;
	}
	
	/**
	 * result goes through TypeConvertUtil.convertInt instead of a cast. errinfo is cast directly,
	 * so it must be a string or absent.
	 */
	private Result createResult(Map<String,Object> map){
		return new Result(TypeConvertUtil.convertInt(map.get("result")), 
				(String)map.get("errinfo"));
	}
}
